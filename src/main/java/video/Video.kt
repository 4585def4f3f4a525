/*
 * Holds small recorder helpers: session state names, spec holders, completer hookup and listener
 * types.
 */
package video

import adapter.FutureAdapter
import androidx.concurrent.futures.j_2
import android.util.Range
import app.recorder.Recorder
import processing.EncoderSession
import java.util.concurrent.atomic.AtomicReference

/** Hears that the platform silenced or unsilenced an audio recording. */
fun interface AudioDataCallback {
    fun onSilenceStateChanged(silenced: Boolean)
}

object FloatUtil {
    /**
     * describe(4) is READY and describe(1) is NOT_INITIALIZED; 0, 6 or anything beyond gives the
     * string "null".
     */
    private val names = arrayOf("NOT_INITIALIZED", "INITIALIZING", "PENDING_RELEASE", "READY", "RELEASED")

    /** The name of a session state (stored as ordinal plus one). */
    fun describe(state: Int): String = names.getOrNull(state - 1) ?: "null"
}

class VideoSpec(val bitrateRange: Range<Int>)

class MediaSpec(val videoSpec: VideoSpec)

object VideoRecorder {
    /**
     * Reads the reference once; a racing set may change it right after.
     */
    @JvmStatic
    fun currentValue(state: AtomicReference<*>): Any? = state.get()
}

/** Keeps a session's completer: 0 for its encoder, 1 for its release. */
class SessionResolver(private val session: EncoderSession, private val which: Int) : FutureAdapter.Resolver {
    override fun attachCompleter(completer: j_2<Any?>): Any {
        // Any which other than 0 counts as release. ConfigureTask later completes
        // encoderCompleter, and each call replaces the completer stored before.
        if (which == 0) session.encoderCompleter = completer else session.releasedCompleter = completer
        return if (which == 0) "encoder of $session" else "release of $session"
    }
}

/** Hears a camera's surface requests for [recorder]. */
class SurfaceListener(val recorder: Recorder)

/** Hears that a capture session's surfaces were updated. */
fun interface SurfaceUpdateListener {
    fun onSurfaceUpdated()
}

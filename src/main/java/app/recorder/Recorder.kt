/*
 * Keeps a recorder's encoder session, configuration and audio state in plain mutable fields; the
 * session is built at construction from the encoder factory and both executors.
 */
package app.recorder

import encoder.EncoderConfig
import processing.EncoderSession
import resolver.ConfigResolver
import video.MediaSpec
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/** A video recorder: its encoder session and config, built from the media spec and device profiles. */
class Recorder(
    val encoderFactory: (EncoderConfig) -> Any,
    val executor: Executor,
    val ioExecutor: Executor,
    val mediaSpecState: AtomicReference<MediaSpec?>,
    val encoderProfiles: List<ConfigResolver.Profile>?,
    val applyDataSpaceQuirk: Boolean,
) {
    var encoderSession = EncoderSession(encoderFactory, executor, ioExecutor)
    var encoderConfig: EncoderConfig? = null
    var videoEncoder: Any? = null
    var configureError: Throwable? = null
    var persistentRecording = false
    var audioSilenced = false
    /**
     * Starts as ENABLED and changes only through updateAudioState, because the setter is private.
     */
    var audioState = "ENABLED"
        private set
    val audioStateEvents = ArrayList<String>()

    /** Derives the audio state from the silenced flag; [notify] also reports it. */
    fun updateAudioState(notify: Boolean) {
        // Only audioSilenced matters: true gives SOURCE_SILENCED and false gives ENABLED. With
        // notify set, the state is appended even when it has not changed, so two calls in a row
        // record it twice.
        audioState = if (audioSilenced) "SOURCE_SILENCED" else "ENABLED"
        if (notify) audioStateEvents.add(audioState)
    }

    fun hasPersistentRecording(): Boolean = persistentRecording
}

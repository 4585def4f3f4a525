package recorder

import audio.AudioCapture
import audio.RecordState
import encoder.AudioEncoder
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A recording thread's parts: listener, encoder factory, capture and pause state.
 */
abstract class AudioStreamWorker {
    interface StateCallback {
        fun onStateChanged(state: RecordState)
    }

    interface Listener {
        val stateCallback: StateCallback
        fun onError(error: Exception)
    }

    interface EncoderFactory {
        fun y(config: Any?, worker: AudioStreamWorker): Pair<Any?, Any?>
    }

    abstract val listener: Listener
    abstract val config: Any?
    var recorder: AudioCapture? = null
    var encoder: AudioEncoder? = null
    val paused = AtomicBoolean(false)
    val pauseLock = Semaphore(0)

    abstract fun getEncoderFactory(): EncoderFactory

    abstract fun onRecordingStarted()

    abstract fun isRunning(): Boolean

    abstract fun release()
}

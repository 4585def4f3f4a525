/*
 * Coordinates one recording thread with callers on other threads through atomics and a semaphore.
 * start launches the thread and waits for its start signal; onRecordingStarted then marks the
 * worker running and reports RECORD. pause only raises a flag, while resume and stop release
 * pauseLock to free a held thread. release frees the AudioRecord and reports STOP.
 */
package recorder

import audio.AudioCapture
import camera.util.CallbackTask
import encoder.AudioEncoder
import recognition.ListenState
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A recording: its thread (CallbackTask kind 14) captures audio and encodes it until stopped;
 * pause holds the thread on pauseLock until resume or stop. States and errors go to the listener.
 */
class AudioStreamWorker(val config: Any?, val listener: Listener, private val encoderFactory: EncoderFactory) {
    fun interface StateCallback {
        fun onStateChanged(state: ListenState)
    }

    interface Listener {
        val stateCallback: StateCallback
        fun onError(error: Exception)
    }

    fun interface EncoderFactory {
        fun create(config: Any?, worker: AudioStreamWorker): Pair<Any?, Any?>
    }

    var recorder: AudioCapture? = null
    var encoder: AudioEncoder? = null
    val paused = AtomicBoolean(false)
    /**
     * Starts with no permits, so an acquire blocks until resume or stop releases one.
     */
    val pauseLock = Semaphore(0)
    private val running = AtomicBoolean(false)

    fun getEncoderFactory(): EncoderFactory = encoderFactory

    /** Starts the recording thread and waits (up to a second) until it records or has failed. */
    fun start(): Thread {
        val started = CountDownLatch(1)
        val thread = Thread(CallbackTask(14, this, started), "Recorder")
        thread.start()
        // The result of await is ignored, so after one second start returns even if the signal
        // never came.
        started.await(1, TimeUnit.SECONDS)
        return thread
    }

    fun onRecordingStarted() {
        running.set(true)
        listener.stateCallback.onStateChanged(ListenState.RECORD)
    }

    fun isRunning(): Boolean = running.get()

    fun pause() {
        paused.set(true)
    }

    fun resume() {
        // compareAndSet lets only one call release per pause: pause, resume, resume frees one
        // permit and reports RECORD once.
        if (paused.compareAndSet(true, false)) {
            pauseLock.release()
            listener.stateCallback.onStateChanged(ListenState.RECORD)
        }
    }

    fun stop() {
        running.set(false)
        // Only a paused worker gets a permit here, and stop itself reports no state.
        if (paused.compareAndSet(true, false)) pauseLock.release()
    }

    fun release() {
        running.set(false)
        recorder?.audioRecord?.let {
            it.stop()
            it.release()
        }
        recorder = null
        encoder = null
        listener.stateCallback.onStateChanged(ListenState.STOP)
    }
}

/*
 * Models a video encoder's lifecycle around a VideoCodec that only records, in order, the names of
 * the calls made on it. VideoRecorder keeps an integer state that startCodec and pauseCodec move
 * to 5 and 6 after the codec call, while setState sets any value. ListenerRegistry keeps observers
 * with their executors in insertion order, ResultCompleter keeps the first code it receives, and
 * CompletionRunnable delivers one fixed code to a completer when run.
 */
package encoder

import androidx.camera.core.impl.Observable
import java.util.concurrent.Executor

/** The video codec: stop, flush, start and pause, counted. */
class VideoCodec {
    val calls = mutableListOf<String>()

    fun stop() { calls.add("stop") }

    fun flush() { calls.add("flush") }

    fun start() { calls.add("start") }

    fun pause() { calls.add("pause") }

    fun reset() { calls.add("reset") }

    fun release() { calls.add("release") }
}

/** Marks an encoder input that takes frames from a surface (the only input that can be flushed). */
class EncoderState

/**
 * A video encoder's state machine: 1 configured, 5 started, 6 paused, 7 releasing, 8 error.
 * input is what feeds the codec; stopInsteadOfFlush picks stop over flush for that input.
 */
class VideoRecorder(val tag: String, val codec: VideoCodec, val input: Any?) {
    /**
     * Starts at 1; only setState can reach 7 or 8.
     */
    var state = 1
        private set
    var inputStopped = false
    var stopInsteadOfFlush = false
    var codecFlushed = false
    var released = false
        private set

    fun setState(state: Int) {
        this.state = state
    }

    fun releaseInternal() {
        codec.release()
        released = true
    }

    fun resetCodec() {
        codec.reset()
    }

    fun startCodec() {
        codec.start()
        state = 5
    }

    fun pauseCodec() {
        codec.pause()
        state = 6
    }
}

/** The observers of the encoder's config, each with its executor, and the current config. */
class ListenerRegistry(var currentConfig: Any?) {
    val observers: MutableMap<Observable.Observer, Executor> = LinkedHashMap()
}

/** Completes a recording once: the completer gets the code. */
class ResultCompleter {
    var code: Int? = null
        private set

    fun complete(code: Int) {
        // Only the first call counts: complete(3) then complete(7) leaves code at 3.
        if (this.code == null) this.code = code
    }
}

/** Hands the code to the completer. */
class CompletionRunnable(private val completer: ResultCompleter, private val code: Int) : Runnable {
    override fun run() = completer.complete(code)
}

/** Holds the recorder a callback reports for. */
class CallbackHolder(val recorder: VideoRecorder)

/*
 * Drives a MediaCodec in asynchronous mode. initialize sets this adapter as the codec's callback,
 * on its own thread when one is given, then configures and starts the codec. Input buffer indexes
 * arrive through onInputBufferAvailable into a shared deque. release stops input queueing, the
 * callback thread and the codec, once only.
 */
package codec

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import java.util.ArrayDeque

/** Runs a MediaCodec in asynchronous mode: callbacks on their own thread, input through the enqueuer. */
class CodecAdapter(
    @JvmField val codec: MediaCodec,
    private val callbackThread: HandlerThread?,
    @JvmField val enqueuer: BufferEnqueuer?
) : MediaCodec.Callback() {
    /** Input buffer indexes the codec has made available. */
    @JvmField
    val availableInputs = ArrayDeque<Int>()
    /**
     * Guards release so a second call does nothing.
     */
    @JvmField
    var released = false

    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        // Runs on the callback thread, so the deque is locked against readers on other threads.
        synchronized(availableInputs) { availableInputs.add(index) }
    }

    override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {}
    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {}
    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {}

    fun release() {
        if (released) return
        released = true
        // Input queueing stops before the codec goes away, so no queued buffer reaches a released
        // codec.
        enqueuer?.shutdown()
        callbackThread?.quit()
        codec.release()
    }

    companion object {
        /** Starts the callback thread, configures the codec with the flags, then starts input and the codec. */
        @JvmStatic
        fun initialize(adapter: CodecAdapter, format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
            val thread = adapter.callbackThread
            // The thread starts first so its looper exists for the Handler.
            if (thread != null) {
                thread.start()
                adapter.codec.setCallback(adapter, Handler(thread.looper))
            } else {
                adapter.codec.setCallback(adapter)
            }
            // The callback is set before configure, as asynchronous mode requires.
            adapter.codec.configure(format, surface, crypto, flags)
            // The enqueuer's thread runs before the codec starts, so the first input buffers can
            // be queued at once.
            adapter.enqueuer?.start()
            adapter.codec.start()
        }
    }
}

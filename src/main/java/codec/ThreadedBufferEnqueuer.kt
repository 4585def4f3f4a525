/*
 * Hands input-buffer and parameter calls to a codec, posted onto its own thread once started and
 * run on the caller's thread otherwise. The first failure on that thread is kept and raised on the
 * next call, or on maybeThrowException. flush drops posted work, and shutdown also stops the
 * thread.
 */
package codec

import android.media.MediaCodec
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import decoder.CryptoData
import java.util.concurrent.atomic.AtomicReference

/** Queues input buffers on its own thread; an error there is thrown by the next maybeThrowException. */
class ThreadedBufferEnqueuer(private val codec: MediaCodec, private val thread: HandlerThread?) : InputBufferQueue {
    private var handler: Handler? = null
    /**
     * Holds only the first error, since compareAndSet does nothing while one is stored.
     */
    private val pendingError = AtomicReference<RuntimeException?>()

    override fun start() {
        // With no thread, the handler stays null and every call runs inline.
        val t = thread ?: return
        t.start()
        handler = Handler(t.looper)
    }

    private fun post(action: () -> Unit) {
        // An earlier background failure is raised here, before any new work is queued.
        maybeThrowException()
        // Inline work is not wrapped, so its exception reaches the caller directly.
        val h = handler ?: return action()
        h.post {
            try {
                action()
            } catch (e: RuntimeException) {
                pendingError.compareAndSet(null, e)
            }
        }
    }

    override fun queueInputBuffer(index: Int, presentationTimeUs: Long, size: Int, flags: Int) =
        post { codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags) }

    override fun queueSecureInputBuffer(index: Int, cryptoData: CryptoData, presentationTimeUs: Long, flags: Int) =
        post { codec.queueSecureInputBuffer(index, 0, cryptoData.cryptoInfo, presentationTimeUs, flags) }

    override fun setParameters(bundle: Bundle) = post { codec.setParameters(bundle) }

    override fun flush() {
        // Removes posted work not yet run, so those buffers are never queued.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun maybeThrowException() {
        pendingError.getAndSet(null)?.let { throw it }
    }

    override fun shutdown() {
        flush()
        thread?.quit()
        // Clearing the handler makes later calls run inline on the caller's thread.
        handler = null
    }
}

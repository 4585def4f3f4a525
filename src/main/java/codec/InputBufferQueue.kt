/*
 * The input side of a codec adapter. The implementation here must be started before queueing, has
 * its errors raised through maybeThrowException, and ends with shutdown.
 */
package codec

import android.os.Bundle
import decoder.CryptoData

/** Queues input buffers into a MediaCodec. */
interface InputBufferQueue {
    fun start()
    fun queueInputBuffer(index: Int, presentationTimeUs: Long, size: Int, flags: Int)
    fun queueSecureInputBuffer(index: Int, cryptoData: CryptoData, presentationTimeUs: Long, flags: Int)
    fun setParameters(bundle: Bundle)
    fun flush()
    fun maybeThrowException()
    fun shutdown()
}

/** The same as InputBufferQueue. */
typealias BufferEnqueuer = InputBufferQueue

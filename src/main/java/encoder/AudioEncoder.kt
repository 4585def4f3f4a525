/*
 * PcmEncoder is one implementation, passing chunks straight to an OutputStream.
 */
package encoder

/**
 * Encodes PCM chunks once started.
 */
interface AudioEncoder {
    fun start()
    fun encode(chunk: ByteArray)
}

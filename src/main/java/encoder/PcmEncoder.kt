/*
 * start does nothing, so encode may be called at once; IOExceptions from the stream reach the
 * caller.
 */
package encoder

import java.io.OutputStream

/**
 * Writes the PCM chunks unchanged to a stream (raw 16-bit output).
 */
class PcmEncoder(private val out: OutputStream) : AudioEncoder {
    override fun start() {}

    override fun encode(chunk: ByteArray) {
        out.write(chunk)
    }
}

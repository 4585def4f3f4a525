/*
 * Only the single-byte read is overridden; InputStream's bulk-read defaults call it.
 */
package streams

import java.io.IOException
import java.io.InputStream

/** Reads through to a stream and keeps, instead of throwing, the IOException a read gives. */
class ExceptionCapturingStream(private val wrapped: InputStream) : InputStream() {
    @JvmField
    var exception: IOException? = null

    override fun read(): Int = try {
        wrapped.read()
    } catch (e: IOException) {
        // A failure reads as end of stream (-1), and exception keeps the latest one.
        exception = e
        -1
    }
}

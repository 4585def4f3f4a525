/*
 * Running a PrintResultRunnable marks its holder done and copies in the runnable's error,
 * overwriting any earlier one; pages is a list of buffer-and-two-int triples.
 */
package app.printing

import android.content.Context

/**
 * A print job: the context it renders in.
 */
class PrintHolder(val context: Context) {
    var done = false
    var error: String? = null
    val pages = mutableListOf<Triple<java.nio.ByteBuffer, Int, Int>>()
}

/**
 * Reports the end of a raster job, with its error or null.
 */
class PrintResultRunnable(val holder: PrintHolder, val error: String?, val kind: Int) : Runnable {
    override fun run() {
        holder.done = true
        holder.error = error
    }
}

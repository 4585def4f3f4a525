/*
 * Loads font bytes from a content URI off the calling thread and reports them to a c_2 target.
 * FontMetadataLoader reads its executor under lock, schedules the read on it, and passes the bytes
 * or any Throwable to a LoadCallback. LoadCallback forwards the outcome to the target and, in a
 * finally block, shuts down the executor it was given, even when the target throws.
 */
package emoji

import android.content.Context
import android.net.Uri
import com.bumptech.glide.c_2
import java.util.concurrent.ThreadPoolExecutor

/** Loads the emoji font from the font provider found for [context]. */
class EmojiFontLoader(val context: Context)

abstract class MetadataLoader {
    abstract fun load(callback: LoadCallback)
}

/** Reads the font bytes from the provider on [executor], which must be set before load(). */
class FontMetadataLoader(private val context: Context, private val fontUri: Uri) : MetadataLoader() {
    val lock = Any()
    var executor: ThreadPoolExecutor? = null

    override fun load(callback: LoadCallback) {
        // Fails on the caller's thread when no executor was set; the read is then never scheduled.
        val executor = synchronized(lock) { executor } ?: throw IllegalStateException("No executor to load the font on")
        executor.execute {
            try {
                // use closes the stream even if reading throws; a null stream from the resolver
                // fails the !! and reaches onFailed as a NullPointerException.
                val bytes = context.contentResolver.openInputStream(fontUri)!!.use { it.readBytes() }
                callback.onLoaded(bytes)
            } catch (t: Throwable) {
                callback.onFailed(t)
            }
        }
    }
}

/** Hands the outcome to [target], then shuts the load's executor down. */
class LoadCallback(private val target: c_2, private val executor: ThreadPoolExecutor) {
    fun onLoaded(font: ByteArray) {
        try {
            target.a(font)
        } finally {
            executor.shutdown()
        }
    }

    fun onFailed(error: Throwable) {
        try {
            target.Z(error)
        } finally {
            executor.shutdown()
        }
    }
}

/*
 * Tells a loader how each load ended. Only onLoadError answers, with an ErrorAction that says
 * whether and when the loader retries.
 */
package loader

import retry.ErrorAction
import java.io.IOException

/** Something a LoadRunner loads. */
interface Loadable

/** Told how a load ended. */
interface LoadCallback {
    fun onLoadCompleted(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long)
    fun onLoadCanceled(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean)
    fun onLoadError(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long, error: IOException, errorCount: Int): ErrorAction
}

/**
 * DONT_RETRY is one shared instance with retry set to false.
 */
object LoadRunner {
    /** Do not retry the load; report the error. */
    @JvmField
    val DONT_RETRY = ErrorAction(false, -1L)
}

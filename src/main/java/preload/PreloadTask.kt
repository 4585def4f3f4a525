/*
 * finish completes result with the task itself, while setException fails it instead; only the
 * first completion takes effect.
 */
package preload

import java.util.concurrent.CompletableFuture

/** A one-shot load whose result is a future. */
class PreloadTask {
    @JvmField
    val result = Result()

    /** Completes the result with this task. */
    fun finish() {
        result.complete(this)
    }

    class Result : CompletableFuture<Any?>() {
        fun setException(error: Throwable): Boolean = completeExceptionally(error)
    }
}

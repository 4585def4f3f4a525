/*
 * Provides a future created already failed, a callback hookup that unwraps ExecutionException, and
 * a mirror future filled in from a source.
 */
package async

import future.PendingFuture
import task.SettableResult
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

/** A future that has already failed. */
class FailedFuture(error: Throwable, val variant: Int = 1) : PendingFuture<Any?>() {
    init {
        // complete is called in the constructor, so the failure is set before the object is handed
        // to anyone.
        complete(null, error)
    }
}

object FutureUtils {
    interface Callback {
        fun onSuccess(value: Any?)

        fun onFailure(error: Throwable)
    }

    /** Calls back on [executor] once [future] is done: its value, or the cause it failed with. */
    fun addCallback(future: PendingFuture<*>, callback: Callback, executor: Executor) {
        future.addListener({
            val value = try {
                future.get()
            } catch (e: ExecutionException) {
                // The cause is passed instead of the wrapper; an ExecutionException without a
                // cause is passed as itself.
                callback.onFailure(e.cause ?: e)
                return@addListener
            }
            // onSuccess sits outside the try, so an exception it throws never reaches onFailure.
            callback.onSuccess(value)
        }, executor)
    }

    /** A future that mirrors [future]; nothing done to it reaches the source. */
    fun nonCancelling(future: PendingFuture<*>): PendingFuture<Any?> {
        val mirror = SettableResult<Any?>()
        // The direct executor copies the outcome on whichever thread finishes the source, with no
        // extra hop.
        future.addListener({
            try {
                mirror.set(future.get())
            } catch (e: ExecutionException) {
                mirror.setException(e.cause ?: e)
            }
        }, Executor { it.run() })
        return mirror
    }
}

/*
 * Both setters defer to complete; the value setter passes no error.
 */
package task

import future.PendingFuture

/** A future its owner completes by hand. */
class SettableResult<T> : PendingFuture<T>() {
    fun set(value: T?): Boolean = complete(value, null)

    fun setException(error: Throwable): Boolean = complete(null, error)
}

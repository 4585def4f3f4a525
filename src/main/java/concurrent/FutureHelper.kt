/*
 * Turns a ScheduledTimeout into a ResultFuture: the watched future's value or error is copied
 * across, and the timeout starts only after that listener is attached.
 */
package concurrent

import async.ScheduledTimeout
import future.ResultFuture

object FutureHelper {
    /** Starts the timeout and gives a future that completes as the watched future does. */
    @JvmStatic
    fun toFuture(timeout: ScheduledTimeout): ResultFuture {
        val result = ResultFuture()
        timeout.future.whenComplete { value, error -> if (error != null) result.completeExceptionally(error) else result.complete(value) }
        timeout.start()
        return result
    }
}

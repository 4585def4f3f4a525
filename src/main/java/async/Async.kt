/*
 * Declares a step from a value to a ResultFuture, and a timeout that, once started, schedules a
 * TimeoutException onto a future after delayMs.
 */
package async

import androidx.concurrent.futures.m
import future.ResultFuture
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** Turns one value into the future of the next step. */
fun interface FutureTransform {
    fun apply(input: Any?): ResultFuture
}

/** Fails the future with a TimeoutException when it is not done after delayMs (kind 0: capture-result wait). */
class ScheduledTimeout(val future: m<Any?>, val scheduler: ScheduledExecutorService, val delayMs: Long, val kind: Int) {
    fun start() {
        // Each start schedules one more task and returns at once; the task fires even if the
        // future has already finished.
        scheduler.schedule({
            future.completeExceptionally(TimeoutException("Timed out after $delayMs ms"))
        }, delayMs, TimeUnit.MILLISECONDS)
    }
}

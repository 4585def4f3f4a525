/*
 * Completes a result at most once and lets any thread wait on it or attach listeners. complete
 * writes value and error under the monitor and only then counts down the latch, so get, which
 * waits on the latch, sees both. A non-null error wins, and get throws it wrapped in
 * ExecutionException. Listeners are copied and cleared under the same monitor and then run outside
 * it.
 */
package future

import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

/** A result that arrives later: get() waits for it, listeners run on their executor once it is set. */
open class PendingFuture<T> {
    private val done = CountDownLatch(1)
    private var value: Any? = null
    private var error: Throwable? = null
    private val listeners = ArrayList<Pair<Runnable, Executor>>()

    val isDone: Boolean get() = done.count == 0L

    /** Sets the value or the failure once; later calls return false. */
    protected fun complete(value: Any?, error: Throwable?): Boolean {
        val waiting: List<Pair<Runnable, Executor>>
        synchronized(this) {
            if (isDone) return false
            this.value = value
            this.error = error
            done.countDown()
            waiting = ArrayList(listeners)
            listeners.clear()
        }
        for ((listener, executor) in waiting) executor.execute(listener)
        return true
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun get(): Any? {
        done.await()
        error?.let { throw ExecutionException(it) }
        return value
    }

    fun addListener(listener: Runnable, executor: Executor) {
        synchronized(this) {
            if (!isDone) {
                listeners.add(listener to executor)
                return
            }
        }
        // This is reached only when the future is already done, so the listener runs here once on
        // its executor and never also from complete.
        executor.execute(listener)
    }
}

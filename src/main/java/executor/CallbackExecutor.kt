/*
 * Posts each task to the Handler; when post returns false, as when its looper is quitting, the
 * task is rejected with an exception.
 */
package executor

import android.os.Handler
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

/** Runs tasks on a Handler's thread. */
class CallbackExecutor(private val handler: Handler) : Executor {
    override fun execute(command: Runnable) {
        if (!handler.post(command)) throw RejectedExecutionException("$handler is shutting down")
    }
}

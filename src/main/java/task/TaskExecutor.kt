/*
 * Adds nothing of its own: each command goes straight to the wrapped executor.
 */
package task

import java.util.concurrent.Executor

/** Runs each task on the given executor. */
class TaskExecutor(private val executor: Executor) : Executor {
    override fun execute(command: Runnable) = executor.execute(command)
}

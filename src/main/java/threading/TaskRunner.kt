/*
 * One daemon thread named TaskRunner runs tasks in submission order and never keeps the JVM alive.
 */
package threading

import java.util.concurrent.Executors

/**
 * Runs tasks one after another on a background thread.
 */
object TaskRunner {
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "TaskRunner").apply { isDaemon = true } }

    fun execute(task: Runnable) {
        executor.execute(task)
    }
}

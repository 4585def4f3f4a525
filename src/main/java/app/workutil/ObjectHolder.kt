package app.workutil

import androidx.work.impl.Processor
import androidx.work.impl.utils.taskexecutor.TaskExecutor

/**
 * Starts work on the processor from the task executor's thread.
 */
class ObjectHolder(private val processor: Processor, private val taskExecutor: TaskExecutor) {
    fun startWork(workId: String) {
        taskExecutor.executeOnTaskThread { processor.startWork(workId) }
    }
}

/*
 * Stores one value; when built with a processor and a task executor, startWork hands
 * processor.startWork to the executor's task thread.
 */
package app.workutil

import androidx.work.impl.Processor
import androidx.work.impl.utils.taskexecutor.TaskExecutor

/**
 * Holds one object for whoever needs it later. Built from a processor and a task executor, it
 * starts work on that processor from the task executor's thread.
 */
class ObjectHolder(val value: Any?) {
    private var taskExecutor: TaskExecutor? = null

    constructor(processor: Processor, taskExecutor: TaskExecutor) : this(processor) {
        this.taskExecutor = taskExecutor
    }

    fun startWork(workId: String) {
        val processor = value as Processor
        // With the primary constructor, taskExecutor stays null and the !! throws
        // NullPointerException; a value that is not a Processor fails the cast above with
        // ClassCastException.
        taskExecutor!!.executeOnTaskThread { processor.startWork(workId) }
    }
}

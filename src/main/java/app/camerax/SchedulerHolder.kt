package app.camerax

import java.util.concurrent.Executor

/**
 * A request handed over with the executor and callback of its outcome.
 */
class TaskRequest

interface TaskCallback

interface SchedulerHolder {
    fun submit(request: TaskRequest, executor: Executor, callback: TaskCallback)
}

package app.transport.store

import app.transport.scheduler.ScheduleTask

/**
 * Runs a task under the store's guard.
 */
interface EventStore {
    fun runGuarded(task: ScheduleTask)
}

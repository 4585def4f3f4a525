/*
 * Implementations take one work id per call and return nothing.
 */
package app.jobs

/**
 * Something that schedules work by its id.
 */
interface Scheduler {
    fun schedule(workId: String)
}

/*
 * Walks the database's pending work ids and hands each one to every scheduler in list order; with
 * no ids or no schedulers, nothing is scheduled.
 */
package app.jobs

import androidx.work.Configuration
import androidx.work.impl.WorkDatabase

/**
 * Hands the pending work of the database to each scheduler.
 */
object Schedulers {

    fun schedule(configuration: Configuration, workDatabase: WorkDatabase, schedulers: List<Scheduler>) {
        for (id in workDatabase.pendingWorkIds()) {
            for (scheduler in schedulers) scheduler.schedule(id)
        }
    }
}

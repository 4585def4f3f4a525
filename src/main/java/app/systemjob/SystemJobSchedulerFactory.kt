/*
 * Turns each work id into a JobScheduler job for SystemJobService that carries the id in its
 * extras.
 */
package app.systemjob

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import androidx.work.Configuration
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService
import app.jobs.Scheduler

/**
 * Schedules each work as a JobScheduler job for SystemJobService; a work keeps its job id, so
 * scheduling it again replaces its job.
 */
class SystemJobSchedulerFactory(
    private val context: Context,
    private val workDatabase: WorkDatabase,
    private val configuration: Configuration,
) : Scheduler {
    private val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

    override fun schedule(workId: String) {
        val extras = PersistableBundle()
        // The id travels in the job's extras under this key, so the job itself says which work it
        // is for.
        extras.putString("EXTRA_WORK_SPEC_ID", workId)
        // Masking with Int.MAX_VALUE clears the sign bit, so job ids are never negative: a hash of
        // -5 gives 2147483643. Ids whose masked hashes match share one job id. A deadline of 0
        // lets JobScheduler run the job without waiting on other conditions.
        val job = JobInfo.Builder(workId.hashCode() and Int.MAX_VALUE, ComponentName(context, SystemJobService::class.java))
            .setOverrideDeadline(0)
            .setExtras(extras)
            .build()
        jobScheduler.schedule(job)
    }
}

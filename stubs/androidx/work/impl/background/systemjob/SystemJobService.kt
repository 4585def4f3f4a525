// Stand-in for WorkManager's SystemJobService: the JobService the system job scheduler's jobs go to.
package androidx.work.impl.background.systemjob

import android.app.job.JobParameters
import android.app.job.JobService

class SystemJobService : JobService() {
    /**
     * This finishes at once, while WorkManager's service returns true and runs the work.
     */
    override fun onStartJob(params: JobParameters): Boolean = false

    override fun onStopJob(params: JobParameters): Boolean = false
}

package app.greedy

import android.content.Context
import androidx.work.Configuration
import androidx.work.impl.Processor
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import app.jobs.Scheduler
import app.workutil.ObjectHolder

/**
 * Runs work in this process at once, through the launcher, unless the processor already runs it.
 */
class GreedyScheduler(
    private val context: Context,
    private val configuration: Configuration,
    private val trackers: Trackers,
    private val processor: Processor,
    private val launcher: ObjectHolder,
    private val taskExecutor: TaskExecutor,
) : Scheduler {
    override fun schedule(workId: String) {
        if (workId !in processor.running) launcher.startWork(workId)
    }
}

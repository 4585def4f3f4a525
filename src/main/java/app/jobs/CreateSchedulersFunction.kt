/*
 * Builds the two schedulers that work is dispatched to and returns them as a list, with the system
 * job scheduler first and GreedyScheduler second. It works as a six-argument function object.
 * Before returning, it enables the SystemJobService component. GreedyScheduler gets the processor
 * and task executor both directly and wrapped together in an ObjectHolder.
 */
package app.jobs

import app.greedy.GreedyScheduler
import app.packages.PackageComponents
import app.systemjob.SystemJobSchedulerFactory
import app.workutil.ObjectHolder
import android.content.Context
import androidx.work.Configuration
import androidx.work.Logger
import androidx.work.impl.Processor
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import kotlin.jvm.functions.Function6

/**
 * Function reference to `createSchedulers`: returns the system job scheduler
 * and the greedy scheduler.
 */
object CreateSchedulersFunction : Function6<Context, Configuration, TaskExecutor, WorkDatabase, Trackers, Processor, List<Scheduler>> {
    override fun invoke(
        context: Context,
        configuration: Configuration,
        taskExecutor: TaskExecutor,
        workDatabase: WorkDatabase,
        trackers: Trackers,
        processor: Processor
    ): List<Scheduler> {
        val systemJobScheduler = SystemJobSchedulerFactory(
            context,
            workDatabase,
            configuration
        )
        // The component is enabled before the list is returned, so it is already on by the time a
        // caller can schedule through the system job scheduler.
        PackageComponents.setComponentEnabled(
            context,
            SystemJobService::class.java, true
        )
        Logger.get()
        return listOf(
            systemJobScheduler,
            GreedyScheduler(
                context,
                configuration,
                trackers,
                processor,
                ObjectHolder(
                    processor,
                    taskExecutor
                ),
                taskExecutor
            )
        )
    }
}

// Stand-in for WorkManager's TaskExecutor: runs work steps on its task thread.
package androidx.work.impl.utils.taskexecutor

fun interface TaskExecutor {
    fun executeOnTaskThread(runnable: Runnable)
}

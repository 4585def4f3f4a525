// Stands in for Firestore's AsyncQueue: the bodies of runSync and callTask.
package com.google.firebase.firestore.util

import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore

object AsyncQueue {
    /** Runs the task, keeps what it throws in errors[0], then releases the waiting caller. */
    @JvmStatic
    fun b(task: Runnable, errors: Array<Throwable>, done: Semaphore) {
        try {
            task.run()
        } catch (t: Throwable) {
            errors[0] = t
        }
        done.release()
    }

    /** Calls the task and completes the source with its value or exception. */
    @JvmStatic
    fun c(task: Callable<Any?>, executor: Executor, tcs: TaskCompletionSource<Any?>) {
        try {
            tcs.setResult(task.call())
        } catch (e: Exception) {
            tcs.setException(e)
        }
    }
}

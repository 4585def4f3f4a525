package app.camerax

import android.os.Handler
import android.os.Looper
import app.jobs.ObjectTaskRunnable
import java.util.concurrent.Callable
import java.util.concurrent.Executor

/**
 * A piece of work handed over with the executor it runs on and the callback of its value.
 */
class TaskRequest(val work: Callable<*>)

fun interface TaskCallback {
    fun onResult(value: Any?)
}

/**
 * Takes requests on the main thread: a submit from another thread is posted there again
 * (ObjectTaskRunnable kind 2), then the work runs on the given executor.
 */
class SchedulerHolder {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun submit(request: TaskRequest, executor: Executor, callback: TaskCallback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(ObjectTaskRunnable(this, request, executor, callback, 2))
            return
        }
        executor.execute { callback.onResult(request.work.call()) }
    }
}

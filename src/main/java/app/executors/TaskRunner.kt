package app.executors

import android.os.Handler
import android.os.Looper

/** Runs tasks on the main thread: at once when already there, else posted. */
object TaskRunner {
    private val main = Handler(Looper.getMainLooper())

    fun run(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else main.post(task)
    }
}

/*
 * Calls get on the future; any Exception it throws is logged with kind under CameraPresence and
 * never rethrown.
 */
package tasks

import android.util.Log
import androidx.concurrent.futures.m

/**
 * Waits for a camera-list refresh (kind 1) and logs it when it failed.
 */
class CompletionTask(private val future: m<*>, private val kind: Int) : Runnable {
    override fun run() {
        try {
            future.get()
        } catch (e: Exception) {
            Log.w("CameraPresence", "Camera list refresh $kind failed", e)
        }
    }
}

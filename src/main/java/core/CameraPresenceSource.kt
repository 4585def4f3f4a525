/*
 * Keeps the most recent camera list or fetch error and hands out fetches as futures. fetchData
 * creates a future and a completer lambda that settles it with a value or an error, then queues a
 * CallbackTask carrying this source and that completer on the executor. The default executor runs
 * the task inline on the calling thread, so the future may already be done when returned.
 */
package core

import androidx.concurrent.futures.j_2
import androidx.concurrent.futures.m
import camera.util.CallbackTask
import java.util.concurrent.Executor

/**
 * The cameras present, as last fetched, or the error of the last fetch. A fetch runs on the
 * executor (CallbackTask kind 5) and completes the future fetchData returns.
 */
class CameraPresenceSource @JvmOverloads constructor(val cameraManager: Any?, private val executor: Executor = Executor { it.run() }) {
    var cameras: List<CameraIdentifier>? = null
    var error: Throwable? = null

    // Both fields are replaced together, so a success passed with a null error clears an earlier
    // failure.
    fun updateData(cameras: List<CameraIdentifier>?, error: Throwable?) {
        this.cameras = cameras
        this.error = error
    }

    fun fetchData(): Any {
        val future = m<Any?>()
        val completer = j_2<Any?> { value, error ->
            if (error != null) future.completeExceptionally(error) else future.complete(value)
        }
        executor.execute(CallbackTask(5, this, completer))
        return future
    }
}

/**
 * A camera by its ids.
 */
class CameraIdentifier(val ids: List<String>, val extra: Any?)

/**
 * A processing stage that holds images until released.
 */
interface ImageStage {
    fun release()
}

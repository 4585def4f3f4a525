/*
 * Holds one encoder setup's state, encoder, futures and the completer for each future;
 * encoderFactory turns an EncoderConfig into an encoder.
 */
package processing

import androidx.concurrent.futures.j_2
import camera.SurfaceRequest
import encoder.EncoderConfig
import future.PendingFuture
import java.util.concurrent.Executor

/**
 * One configuration of a recorder's video encoder. [state] is the ordinal plus one:
 * 1 not initialized, 2 initializing, 3 pending release, 4 ready, 5 released.
 */
class EncoderSession(val encoderFactory: (EncoderConfig) -> Any, val executor: Executor, val ioExecutor: Executor) {
    var state: Int = 1
    var request: SurfaceRequest? = null
    var encoder: Any? = null
    var encoderFuture: PendingFuture<Any?>? = null
    var releasedFuture: PendingFuture<Any?>? = null
    var encoderCompleter: j_2<Any?>? = null
    var releasedCompleter: j_2<Any?>? = null

    fun release() {
        // release moves the state to 5 from any state and calls the released completer only if one
        // was set.
        state = 5
        releasedCompleter?.b(null)
    }

    override fun toString(): String = "EncoderSession(state=$state, request=$request)"
}

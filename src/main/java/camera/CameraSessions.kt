/*
 * Tracks a replaceable pending ResultFuture with a reset count, and a torch flag.
 */
package camera

import future.ResultFuture
import java.util.concurrent.Executor

/** The capture session: reset drops the pending result, nextFuture gives the one to come. */
class CaptureSession {
    private var pending = ResultFuture()
    var resets = 0
        private set

    fun reset() {
        // The old future is cancelled before it is replaced, so callers holding it from nextFuture
        // keep the cancelled one while later calls get the new one.
        pending.cancel(false)
        pending = ResultFuture()
        resets++
    }

    fun nextFuture(): ResultFuture = pending
}

/** The torch of one camera, switched on its executor. */
class TorchController(@JvmField val executor: Executor) {
    var torchOn = false
}

package app.dispatch

import async.FutureUtils
import future.PendingFuture

object VolumeRetryTask {
    /** A future that follows [future] without passing anything back to it. */
    @JvmStatic
    fun wrap(future: PendingFuture<*>): PendingFuture<Any?> = FutureUtils.nonCancelling(future)
}

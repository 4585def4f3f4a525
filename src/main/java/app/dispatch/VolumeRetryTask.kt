package app.dispatch

import async.FutureUtils
import future.PendingFuture

class VolumeRetryTask {
    companion object {
        /** A future that follows [future] without passing anything back to it. */
        @JvmStatic
        fun wrap(future: PendingFuture<*>): PendingFuture<Any?> = FutureUtils.nonCancelling(future)
    }
}

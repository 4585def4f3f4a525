package app.concurrent

import future.PendingFuture

object FutureAdapter {
    fun getFuture(resolver: adapter.FutureAdapter.Resolver): PendingFuture<Any?> = adapter.FutureAdapter.create(resolver)
}

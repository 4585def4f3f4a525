package app.dispatch

import future.PendingFuture

/** Keeps the futures still in flight; a finished one is dropped (DispatchTask kind 0). */
class FutureTracker {
    val pending: MutableList<PendingFuture<*>?> = ArrayList()
}

/** The audio route a tracked future was started for; only printed. */
class BluetoothRouteState(val route: String) {
    override fun toString(): String = "BluetoothRouteState(route=$route)"
}

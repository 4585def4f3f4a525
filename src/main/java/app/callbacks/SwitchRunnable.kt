package app.callbacks

import app.dispatch2.CameraStateHolder

/** Once the reset is applied, the request that waited for it completes. */
class SwitchRunnable(private val holder: CameraStateHolder, val kind: Int) : Runnable {
    override fun run() {
        holder.completer?.b(null)
        holder.completer = null
    }
}

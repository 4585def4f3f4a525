/*
 * Runs by casting its target to OpenListener and invoking it, whatever its kind; a target of any
 * other type throws ClassCastException.
 */
package app.tasks

import listeners.OpenListener

/**
 * A posted step; kind 27 runs the OpenListener it holds (the connect step after a scan stop).
 */
class CoreTextTask(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> (target as OpenListener).invoke()
        }
    }
}

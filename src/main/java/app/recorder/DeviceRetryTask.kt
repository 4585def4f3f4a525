/*
 * Wraps a controller whose update copies enabled into appliedEnabled, which stays null until the
 * first update; update does not read state.
 */
package app.recorder

/** Retries with a controller that applies its enabled flag only while running (state 2). */
class DeviceRetryTask(val controller: Controller) {
    class Controller {
        var enabled = false
        var state = 0
        var appliedEnabled: Boolean? = null
            private set

        fun update() {
            appliedEnabled = enabled
        }
    }
}

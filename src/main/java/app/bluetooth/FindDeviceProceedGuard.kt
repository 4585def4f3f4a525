// The Bluetooth plugin's own find-device "proceed" guard, written from its callers.
package app.bluetooth

import kotlin.jvm.internal.Ref

/** Runs the step once, whichever of the proxy listener, its failure paths or the fallback timer comes first. */
class FindDeviceProceedGuard(
    private val fired: Ref.BooleanRef,
    private val plugin: JieliBlePlugin,
    private val address: String,
    private val step: FindDeviceA2dpStep
) : () -> Unit {
    override fun invoke() {
        if (fired.element) return
        fired.element = true
        plugin.emitLog("debug", "findDevice: proceeding for ${JieliBlePlugin.addressTag(address)}")
        step.invoke()
    }
}

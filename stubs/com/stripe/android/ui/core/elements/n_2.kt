// Stand-in (obfuscated name) for the Bluetooth plugin's own find-device "proceed" guard, written from its callers.
package com.stripe.android.ui.core.elements

import app.bluetooth.JieliBlePlugin
import com.stripe.android.core.networking.e_2
import kotlin.jvm.internal.v_2

/** Runs the step once, whichever of the proxy listener, its failure paths or the fallback timer comes first. */
class n_2(
    private val fired: v_2,
    private val plugin: JieliBlePlugin,
    private val address: String,
    private val step: e_2
) : () -> Unit {
    override fun invoke() {
        if (fired.element) return
        fired.element = true
        plugin.emitLog("debug", "findDevice: proceeding for ${JieliBlePlugin.addressTag(address)}")
        step.invoke()
    }
}

// Stand-in (obfuscated name) for the Bluetooth plugin's own find-device step after the A2DP disconnect (kind 7), written from its caller.
package com.stripe.android.core.networking

import android.bluetooth.BluetoothDevice
import app.bluetooth.JieliBlePlugin
import com.stripe.android.uicore.utils.b_2

/** Marks the device as waiting on its A2DP disconnect (cleared when finding stops), then runs the finisher. */
class e_2(
    private val plugin: JieliBlePlugin,
    private val device: BluetoothDevice,
    private val finisher: b_2,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        plugin.pendingA2dpDisconnect.add(device.address)
        finisher.invoke()
    }
}

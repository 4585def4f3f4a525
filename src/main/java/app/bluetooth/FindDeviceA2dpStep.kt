// The Bluetooth plugin's own find-device step after the A2DP disconnect, written from its caller.
package app.bluetooth

import android.bluetooth.BluetoothDevice

/** Marks the device as waiting on its A2DP disconnect (cleared when finding stops), then runs the finisher. */
class FindDeviceA2dpStep(
    private val plugin: JieliBlePlugin,
    private val device: BluetoothDevice,
    private val finisher: FindDeviceFinisher
) : () -> Unit {
    override fun invoke() {
        plugin.pendingA2dpDisconnect.add(device.address)
        finisher.invoke()
    }
}

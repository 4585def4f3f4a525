// The Bluetooth plugin's own delayed MTU snapshot step, written from its caller.
package app.bluetooth

import android.bluetooth.BluetoothDevice

/** Emits the MTU snapshot delayMs after a connect or MTU request, tagged with that delay. */
class MtuSnapshotTask(
    private val plugin: JieliBlePlugin,
    private val device: BluetoothDevice,
    private val expectedMtu: Int?,
    private val expectedAccepted: Boolean?,
    private val baseSource: String,
    private val delayMs: Long
) : Runnable {
    override fun run() {
        plugin.emitMtuSnapshot(device, expectedMtu, expectedAccepted, "$baseSource:${delayMs}ms", null, null)
    }
}

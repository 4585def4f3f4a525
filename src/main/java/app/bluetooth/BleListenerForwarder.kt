/*
 * Relays some of the SDK's BLE listener callbacks to the plugin, tagging each with the name of its
 * source. The device switch, notification status, data notify and write status callbacks are
 * accepted and dropped.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener
import java.util.UUID

class BleListenerForwarder(private val plugin: JieliBlePlugin) : OnBtBleListener() {

    override fun onSwitchBleDevice(device: BluetoothDevice) {
    }

    override fun onBleConnection(device: BluetoothDevice, status: Int) {
        plugin.handleConnectionState(device, status, "onBtBleListener")
    }

    override fun onBleBond(device: BluetoothDevice, bondState: Int) {
        plugin.emitBondState(device, bondState, null, null, "onBtBleListener")
    }

    override fun onBleNotificationStatus(device: BluetoothDevice, serviceUuid: UUID, characteristicUuid: UUID, isSuccess: Boolean) {
    }

    override fun onBleDataNotify(device: BluetoothDevice, serviceUuid: UUID, characteristicUuid: UUID, data: ByteArray) {
    }

    override fun onBleWriteStatus(device: BluetoothDevice, serviceUuid: UUID, characteristicUuid: UUID, data: ByteArray, status: Int) {
    }

    override fun onBleMtuChanged(device: BluetoothDevice, mtu: Int, status: Int) {
        // Passes null for the two middle arguments and labels the snapshot with the callback name,
        // forwarding both the new MTU and its status.
        plugin.emitMtuSnapshot(device, null, null, "onBleMtuChanged", mtu, status)
    }

    override fun onConnectionUpdatedCallback(gatt: BluetoothGatt, status: Int, interval: Int, latency: Int, timeout: Int) {
        // A GATT handle without a device yields no event, since the plugin call needs a device.
        val device = gatt.device ?: return
        JieliBlePlugin.emitConnectionParamsChanged(plugin, device, interval, latency, timeout, status, "onBtBleListener")
    }
}

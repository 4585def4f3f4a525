// Stand-in for the vendor connect library's BluetoothBle: enables notification of a characteristic on a device.
package com.jieli.bluetooth_connect.impl

import android.bluetooth.BluetoothDevice
import java.util.UUID

class BluetoothBle {
    val notifying = mutableMapOf<String, Pair<UUID, UUID>>()

    companion object {
        @JvmStatic
        fun b(ble: BluetoothBle, device: BluetoothDevice, serviceUuid: UUID, characteristicUuid: UUID) {
            ble.notifying[device.address] = Pair(serviceUuid, characteristicUuid)
        }
    }
}

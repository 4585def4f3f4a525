// Stand-in for flutter_reactive_ble's ReactiveBleClient: A is the success of a connection-priority request; B the characteristic on an established connection.
package com.signify.hue.flutterreactiveble.ble

import android.bluetooth.BluetoothGattCharacteristic

class ReactiveBleClient {
    companion object {
        /** The success value for the device, or null without a device id. */
        @JvmStatic
        fun A(deviceId: String?): RequestConnectionPrioritySuccess? = deviceId?.let { RequestConnectionPrioritySuccess(it) }

        /** The characteristic on an established connection; a failed one throws its error. */
        @JvmStatic
        fun B(result: EstablishConnectionResult, characteristic: BluetoothGattCharacteristic?): Any? {
            result.errorMessage?.let { throw IllegalStateException(it) }
            return characteristic ?: throw IllegalArgumentException("Characteristic not found on ${result.deviceId}")
        }
    }
}

// Stands in for the flutter_reactive_ble plugin's ble classes: connection results, updates and the client's characteristic lambda.
package com.signify.hue.flutterreactiveble.ble

import android.bluetooth.BluetoothGattCharacteristic

/** A connection attempt: established, or failed with [errorMessage]. */
class EstablishConnectionResult(val deviceId: String, val errorMessage: String?)

class ConnectionUpdate(val deviceId: String, val connectionState: Int)

object ReactiveBleClient {
    /** The characteristic on an established connection; a failed one throws its error. */
    @JvmStatic
    fun B(result: EstablishConnectionResult, characteristic: BluetoothGattCharacteristic?): Any? {
        result.errorMessage?.let { throw IllegalStateException(it) }
        return characteristic ?: throw IllegalArgumentException("Characteristic not found on ${result.deviceId}")
    }
}

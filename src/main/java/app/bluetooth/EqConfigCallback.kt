/*
 * Turns the result of an EQ-configuration action into the answer for a Flutter method call.
 * Success answers true; failure logs a warning and answers an "eqConfigFailed" error.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.util.Log

import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback

import io.flutter.plugin.common.MethodChannel

class EqConfigCallback(
    eqMode: Int,
    private val result: MethodChannel.Result,
) : OnRcspActionCallback<Boolean> {
    override fun onSuccess(device: BluetoothDevice, data: Boolean) {
        result.success(true)
    }

    override fun onError(device: BluetoothDevice, error: BaseError) {
        Log.w("JieliBle", "configEqInfo: error ${error.code} ${error.message}")
        // When the error has no message, a fixed text is used instead, and the numeric error code
        // is passed as the error details.
        result.error("eqConfigFailed", error.message ?: "Failed to config EQ", error.code)
    }
}

/*
 * Answers a Flutter method call once an EQ-info request finishes. Success answers true rather than
 * the EQ data, and failure answers "eqGetFailed" with the error's message, or a fixed text, and
 * its code.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice

import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback

import io.flutter.plugin.common.MethodChannel

class EqGetCallback(
    private val result: MethodChannel.Result,
) : OnRcspActionCallback<Boolean> {
    override fun onSuccess(device: BluetoothDevice, data: Boolean) {
        result.success(true)
    }

    override fun onError(device: BluetoothDevice, error: BaseError) {
        result.error("eqGetFailed", error.message ?: "Failed to get EQ info", error.code)
    }
}

/*
 * Answers a Flutter rename request from the SDK action callback. Success reports true whatever Int
 * the SDK returns. Failure becomes a renameFailed error with the SDK message, or a default text,
 * and its code.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice

import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback

import io.flutter.plugin.common.MethodChannel

class RenameDeviceCallback(
    private val result: MethodChannel.Result
) : OnRcspActionCallback<Int> {
    override fun onSuccess(device: BluetoothDevice, msg: Int) {
        result.success(true)
    }

    override fun onError(device: BluetoothDevice, error: BaseError) {
        result.error("renameFailed", error.message ?: "Failed to rename device", error.code)
    }
}

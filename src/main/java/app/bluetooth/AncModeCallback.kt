/*
 * Completes a Flutter method call for an ANC mode change. On success it answers true and, half a
 * second later, runs a DeviceTimeoutTask on the plugin's main handler. On failure it reports
 * ancSetModeFailed with the error's message, or a default text, and its code.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice

import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback

import io.flutter.plugin.common.MethodChannel

class AncModeCallback(
    private val plugin: JieliBlePlugin,
    private val result: MethodChannel.Result,
    private val timestamp: Long,
) : OnRcspActionCallback<Boolean> {
    override fun onSuccess(device: BluetoothDevice, msg: Boolean) {
        // The delayed task receives the original request timestamp and 0; result.success below
        // returns to Flutter without waiting for it.
        plugin.mainHandler.postDelayed({
            DeviceTimeoutTask(plugin, timestamp, device, 0).run()
        }, 500)
        result.success(true)
    }

    override fun onError(device: BluetoothDevice, error: BaseError) {
        result.error(
            "ancSetModeFailed",
            error.message ?: "Failed to set ANC mode",
            error.code
        )
    }
}

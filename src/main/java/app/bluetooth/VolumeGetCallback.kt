/*
 * Answers a Flutter volume-read call. On success it first has the plugin emit the volume taken
 * from the device info, then answers true; on failure it answers "volumeGetFailed".
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice

import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback

import io.flutter.plugin.common.MethodChannel

class VolumeGetCallback(
    private val plugin: JieliBlePlugin,
    private val result: MethodChannel.Result,
) : OnRcspActionCallback<Boolean> {
    override fun onSuccess(device: BluetoothDevice, data: Boolean) {
        // The emit runs before the answer, so the volume event is sent before the Flutter call
        // completes.
        plugin.emitVolumeFromDeviceInfo(device)
        result.success(true)
    }

    override fun onError(device: BluetoothDevice, error: BaseError) {
        result.error("volumeGetFailed", error.message ?: "Failed to get volume", error.code)
    }
}

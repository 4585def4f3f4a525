/*
 * Answers a Flutter volume-set call. Success answers true at once and schedules a
 * DeviceTimeoutTask after a delay, while failure logs a warning and answers "volumeSetFailed" with
 * the error's message, or a fixed text, and its code.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.util.Log

import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback

import io.flutter.plugin.common.MethodChannel

class VolumeSetCallback(
    volume: Int,
    maxVolume: Int,
    private val plugin: JieliBlePlugin,
    private val result: MethodChannel.Result,
    private val startedAt: Long,
) : OnRcspActionCallback<Boolean> {
    override fun onSuccess(device: BluetoothDevice, data: Boolean) {
        // The task gets the original start time and code 1, and it runs 800 ms after the success,
        // after true has already been sent back.
        plugin.mainHandler.postDelayed(
            DeviceTimeoutTask(
                plugin,
                startedAt,
                device,
                1,
            ),
            VOLUME_GET_DELAY_MS,
        )
        result.success(true)
    }

    override fun onError(device: BluetoothDevice, error: BaseError) {
        Log.w("JieliBle", "adjustVolume error: code=${error.code} msg=${error.message}")
        result.error("volumeSetFailed", error.message ?: "Failed to set volume", error.code)
    }

    private companion object {
        /**
         * The delay in milliseconds before the follow-up task runs.
         */
        private const val VOLUME_GET_DELAY_MS = 800L
    }
}

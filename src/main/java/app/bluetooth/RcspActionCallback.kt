/*
 * Reacts to the outcome of an RCSP action. On success the volume mode emits volume from device
 * info; on failure the ANC mode falls back to cached or default state, and the volume mode only
 * logs.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.util.Log

import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback

// Mode 0 handles the ANC state query, any other mode the volume state query.
internal class RcspActionCallback(
    private val plugin: JieliBlePlugin,
    private val mode: Int
) : OnRcspActionCallback<Boolean> {
    override fun onSuccess(device: BluetoothDevice, result: Boolean) {
        when (mode) {
            // A successful ANC query emits nothing here.
            0 -> {
            }
            else -> {
                plugin.emitVolumeFromDeviceInfo(device)
            }
        }
    }

    override fun onError(device: BluetoothDevice, error: BaseError) {
        when (mode) {
            0 -> {
                val last = synchronized(plugin.ancStateByAddress) {
                    plugin.ancStateByAddress[device.address]
                }
                // The last cached ANC state is re-emitted unchanged; with none cached, level 0 and
                // "off" are emitted.
                if (last != null) {
                    plugin.emitEvent("anc.state", JieliBlePlugin.deviceIdentity(device), last)
                } else {
                    plugin.emitAncState(device, 0, "off")
                }
            }
            else -> {
                Log.w("JieliBle", "queryAndEmitVolumeState failed: ${error.code} ${error.message}")
            }
        }
    }
}

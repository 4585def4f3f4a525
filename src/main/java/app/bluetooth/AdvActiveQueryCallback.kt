/*
 * Handles the reply to an active battery query. A reply carrying an ADVInfoResponse is turned into
 * per-unit battery levels, cached by device address, emitted as a device.battery event and passed
 * to the callback. A missing response or an error code instead hands the callback the last cached
 * map. The shared cache map is locked on every read and write here.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.util.Log

import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.response.ADVInfoResponse
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback

internal class AdvActiveQueryCallback(
    private val plugin: JieliBlePlugin,
    private val callback: (Map<String, Map<String, Any>>?) -> Unit,
    private val reason: String
) : RcspCommandCallback {
    override fun onCommandResponse(device: BluetoothDevice, cmd: CommandBase) {
        val response = cmd.response as? ADVInfoResponse
        if (response == null) {
            Log.w(
                "JieliBle",
                "ADV active query returned no ADVInfoResponse: status=${cmd.status}"
            )
            // Null when no battery info was ever stored for this address, so the callback must
            // accept null.
            val cached: Map<String, Map<String, Any>>? =
                synchronized(plugin.advInfoByAddress) { plugin.advInfoByAddress[device.address] }
            callback(cached)
            return
        }
        val info = mapOf<String, Map<String, Any>>(
            "primary" to mapOf(
                "level" to JieliBlePlugin.scalePercent(response.leftDeviceQuantity),
                "state" to if (response.isLeftCharging) "charging" else "discharging"
            ),
            "secondary" to mapOf(
                "level" to JieliBlePlugin.scalePercent(response.rightDeviceQuantity),
                "state" to if (response.isRightCharging) "charging" else "discharging"
            ),
            "case" to mapOf(
                "level" to JieliBlePlugin.scalePercent(response.chargingBinQuantity),
                "state" to if (response.isDeviceCharging) "charging" else "discharging"
            )
        )
        // The cache is written before the event, so a later failed query for this address can
        // return these values.
        synchronized(plugin.advInfoByAddress) { plugin.advInfoByAddress[device.address] = info }
        val source = "active:$reason"
        // A mutable copy gets ts and source, e.g. reason "poll" yields source "active:poll"; the
        // callback below still receives the map without these two keys.
        val payload = info.toMutableMap<String, Any?>()
        payload["ts"] = System.currentTimeMillis()
        payload["source"] = source
        plugin.emitEvent("device.battery", JieliBlePlugin.deviceIdentity(device), payload)
        callback(info)
    }

    override fun onErrCode(device: BluetoothDevice, error: BaseError) {
        Log.w(
            "JieliBle",
            "ADV active query failed: reason=$reason code=${error.code} msg=${error.message}"
        )
        val cached: Map<String, Map<String, Any>>? =
            synchronized(plugin.advInfoByAddress) { plugin.advInfoByAddress[device.address] }
        callback(cached)
    }
}

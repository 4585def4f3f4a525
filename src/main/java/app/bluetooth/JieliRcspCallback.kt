/*
 * Handles RCSP commands pushed by the device. Battery notifications are cached and emitted,
 * commands with id 9 are scanned by reflection for volume attributes, SearchDevCmd updates become
 * find-device state events, and data payloads are forwarded as Opus frames while translation is
 * running. Only the battery branch returns early, so one command can pass through the id,
 * SearchDevCmd and data checks in turn. Shared per-address maps in the plugin are locked on every
 * write.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.os.SystemClock
import android.util.Log

import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.command.search_dev.SearchDevCmd
import com.jieli.bluetooth.bean.parameter.DataParam
import com.jieli.bluetooth.bean.parameter.NotifyAdvInfoParam
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspCallback

internal class JieliRcspCallback(
    private val plugin: JieliBlePlugin
) : OnRcspCallback() {
    override fun onRcspCommand(device: BluetoothDevice, cmd: CommandBase) {
        val param = cmd.param
        if (param is NotifyAdvInfoParam) {
            val left = param.leftDeviceQuantity
            val right = param.rightDeviceQuantity
            val caseBat = param.chargingBinQuantity
            // The battery notification also marks RCSP as ready for this device before anything is
            // emitted.
            plugin.onRcspReady(device, "advNotification")
            val info: Map<String, Map<String, Any>> = mapOf(
                "primary" to mapOf(
                    "level" to JieliBlePlugin.scalePercent(left),
                    "state" to if (param.isLeftCharging) "charging" else "discharging"
                ),
                "secondary" to mapOf(
                    "level" to JieliBlePlugin.scalePercent(right),
                    "state" to if (param.isRightCharging) "charging" else "discharging"
                ),
                "case" to mapOf(
                    "level" to JieliBlePlugin.scalePercent(caseBat),
                    "state" to if (param.isDeviceCharging) "charging" else "discharging"
                )
            )
            synchronized(plugin.advInfoByAddress) { plugin.advInfoByAddress[device.address] = info }
            // Unlike the active-query event, this one carries ts but no source field.
            plugin.emitEvent(
                "device.battery",
                JieliBlePlugin.deviceIdentity(device),
                mapOf(
                    "primary" to info["primary"],
                    "secondary" to info["secondary"],
                    "case" to info["case"],
                    "ts" to System.currentTimeMillis()
                )
            )
            return
        }
        // UpdateSysInfo snapshot (cmdId=0x09): attribute type 1 carries the device volume.
        if (cmd.id == 9) {
            try {
                val p = cmd.param
                if (p != null) {
                    // The attribute list, type and data are read by reflection, so a missing
                    // getter throws, is caught below and abandons the rest of the list.
                    val getAttrBeanList = p.javaClass.getMethod("getAttrBeanList")
                    val attrList = getAttrBeanList.invoke(p) as? List<*>
                    if (attrList != null) {
                        for (bean in attrList) {
                            if (bean == null) continue
                            val getType = bean.javaClass.getMethod("getType")
                            // Beans whose type is not an Int are skipped rather than failing.
                            val type = getType.invoke(bean) as? Int ?: continue
                            if (type != 1) continue

                            // The volumeUpdateMillisByAddress timestamp is recorded for every type-1 attribute,
                            // including ones skipped just below.
                            val nowMs = SystemClock.elapsedRealtime()
                            synchronized(plugin.volumeUpdateMillisByAddress) {
                                plugin.volumeUpdateMillisByAddress[device.address] = nowMs
                            }
                            // Skip snapshots that arrive shortly after our own volume set.
                            if (System.currentTimeMillis() - plugin.lastVolumeSetMillis < plugin.snapshotDelayMs) continue

                            val getData = bean.javaClass.getMethod("getAttrData")
                            val data = getData.invoke(bean) as? ByteArray ?: continue
                            if (data.isEmpty()) continue

                            // The first byte is read unsigned, so 0xC8 becomes 200 instead of -56.
                            val incoming = data[0].toInt() and 0x00ff
                            plugin.emitVolumeState(device, incoming, 0, "updateSysInfo")
                        }
                    }
                }
            } catch (err: Exception) {
                Log.w("JieliBle", "handleUpdateSysInfoCmd failed: ${err.message}")
            }
        }
        if (cmd is SearchDevCmd) {
            val statusResp = cmd.response
            // op is taken from the response first, and from the parameter only if that yields
            // null.
            val op = statusResp?.let { JieliBlePlugin.readIntProperty(plugin, it, "op", "getOp") }
                ?: cmd.param?.let { JieliBlePlugin.readIntProperty(plugin, it, "op", "getOp") }
            // The parameter fallback reads timeoutSec instead of timeout, and an absent value
            // becomes 0.
            val timeout = statusResp?.let { JieliBlePlugin.readIntProperty(plugin, it, "timeout", "getTimeout") }
                ?: cmd.param?.let {
                    JieliBlePlugin.readIntProperty(plugin, it, "timeoutSec", "getTimeoutSec")
                } ?: 0
            // With no op from either source, no find-device event is sent.
            if (op != null) {
                // op 0 restores the volume and reports isFinding false; any other op reports
                // isFinding true.
                if (op == 0) {
                    plugin.restoreFindDeviceVolume(device)
                }
                plugin.emitEvent(
                    "device.findDeviceState",
                    JieliBlePlugin.deviceIdentity(device),
                    mapOf(
                        "op" to op,
                        "timeout" to timeout,
                        "isFinding" to (op != 0)
                    )
                )
            }
        }

        // param was read before the id and SearchDevCmd checks, so a command that matched those
        // can still be forwarded here.
        if (plugin.translationRunning && param is DataParam) {
            val data = param.data
            if (data != null && data.isNotEmpty()) {
                JieliBlePlugin.writeOpusFrame(plugin, data, "onRcspCommand")
            }
        }
    }

    override fun onRcspDataCmd(device: BluetoothDevice, cmd: CommandBase) {
        // Data commands are dropped unless translation is running, and null or empty payloads are
        // ignored.
        if (!plugin.translationRunning) return
        val payload = cmd.param as? DataParam ?: return
        val data = payload.data ?: return
        if (data.isEmpty()) return
        JieliBlePlugin.writeOpusFrame(plugin, data, "onRcspDataCmd")
    }
}

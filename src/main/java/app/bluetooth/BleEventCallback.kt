/*
 * Translates SDK Bluetooth callbacks into plugin state updates and events sent to Flutter. A2DP
 * and HFP status callbacks store the latest status per address in locked plugin maps, then emit a
 * profile-state event and a core.edrChange event. Connection, bond, SPP and parameter callbacks
 * are passed on to plugin helpers. Audio callbacks hand payloads to writeOpusFrame only while
 * plugin.translationRunning is set. Scan results are throttled per address and filtered by the cid
 * and bid read from the advertisement. Each accepted result has its RSSI and battery info cached
 * before device.found is emitted.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.os.SystemClock
import android.util.Base64

import com.jieli.bluetooth.bean.BleScanMessage
import com.jieli.bluetooth.bean.VoiceData
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.parameter.DataParam
import com.jieli.bluetooth.interfaces.bluetooth.BluetoothCallbackImpl
import app.bluetooth.JieliBlePlugin.Companion.addressTag
import app.bluetooth.JieliBlePlugin.Companion.deviceIdentity
import app.bluetooth.JieliBlePlugin.Companion.scalePercent

class BleEventCallback(private val plugin: JieliBlePlugin) : BluetoothCallbackImpl() {
        override fun onA2dpStatus(device: BluetoothDevice, status: Int) {
            // These maps are shared with the rest of the plugin, so writes hold the map's lock.
            // The status is stored before any event is emitted.
            synchronized(plugin.a2dpStateByAddress) {
                plugin.a2dpStateByAddress[device.address] = status
            }
            JieliBlePlugin.emitProfileStateChanged(plugin, device, "A2DP", status, "onA2dpStatus")
            // Codes 0 to 3 map to names; any other value, for example 7, is reported as "unknown".
            val statusStr = when (status) {
                0 -> "disconnected"
                1 -> "connecting"
                2 -> "connected"
                3 -> "disconnecting"
                else -> "unknown"
            }
            val deviceName = device.name ?: "Unknown"
            plugin.emitEvent("core.edrChange", deviceIdentity(device), mapOf(
                "address" to device.address,
                "type" to "A2DP",
                "name" to deviceName,
                "status" to statusStr
            ))
        }

        /**
         * Both BLE and SDK-level connection callbacks go through handleConnectionState and differ
         * only in the source tag.
         */
        override fun onBleConnection(device: BluetoothDevice, status: Int) {
            plugin.handleConnectionState(device, status, "bleConnection")
        }

        override fun onBondStatus(device: BluetoothDevice, status: Int) {
            plugin.emitBondState(device, status, null, null, "sdkOnBondStatus")
        }

        override fun onBrEdrConnection(device: BluetoothDevice, status: Int) {
            JieliBlePlugin.emitProfileStateChanged(plugin, device, "BR_EDR", status, "onBrEdrConnection")
        }

        override fun onBtDeviceConnectStatus(device: BluetoothDevice, status: Int) {
            JieliBlePlugin.emitProfileStateChanged(plugin, device, "BT_DEVICE", status, "onBtDeviceConnectStatus")
        }

        override fun onConnection(device: BluetoothDevice, status: Int) {
            plugin.handleConnectionState(device, status, "sdkConnection")
        }

        override fun onConnectionUpdated(
            gatt: BluetoothGatt,
            interval: Int,
            latency: Int,
            timeout: Int,
            status: Int
        ) {
            // gatt.device can be null; in that case nothing is emitted.
            gatt.device?.let { d ->
                JieliBlePlugin.emitConnectionParamsChanged(plugin, d, interval, latency, timeout, status, "onConnectionUpdated")
            }
        }

        override fun onDeviceCommand(device: BluetoothDevice, cmd: CommandBase) {
            // Audio that arrives while no translation is running is dropped without being counted.
            if (!plugin.translationRunning) return
            // cmd.param is used only when it is a DataParam; any other param gives null and the
            // command is ignored.
            val audioData = (cmd.param as? DataParam)?.data
            if (audioData != null && audioData.isNotEmpty()) {
                // Of the audio callbacks in this class, only this one increments
                // translationPacketCount.
                plugin.translationPacketCount++
                JieliBlePlugin.writeOpusFrame(plugin, audioData, "onDeviceCommand")
            }
        }

        override fun onDeviceData(device: BluetoothDevice, data: ByteArray) {
            if (!plugin.translationRunning) return
            if (data.isNotEmpty()) {
                JieliBlePlugin.writeOpusFrame(plugin, data, "onDeviceData")
            }
        }

        override fun onDeviceResponse(device: BluetoothDevice, cmd: CommandBase) {
            if (!plugin.translationRunning) return
            val audioData = (cmd.param as? DataParam)?.data
            if (audioData != null && audioData.isNotEmpty()) {
                JieliBlePlugin.writeOpusFrame(plugin, audioData, "onDeviceResponse")
            }
        }

        override fun onDeviceVoiceData(device: BluetoothDevice, data: ByteArray) {
            if (!plugin.translationRunning) return
            // Unlike the other audio paths, an empty array is still passed to writeOpusFrame.
            JieliBlePlugin.writeOpusFrame(plugin, data, "onDeviceVoiceData(ByteArray)")
        }

        override fun onDiscovery(device: BluetoothDevice) {
            // The counter grows with every call, so the % 20 == 1 test logs discoveries 1, 21, 41
            // and so on.
            plugin.nonJieliDiscoveryCount++
            if (plugin.nonJieliDiscoveryCount % 20 == 1L) {
                // Reading the name can throw SecurityException when Bluetooth connect permission
                // is missing; the log then shows "(denied)" instead of failing.
                val deviceName = try { device.name ?: "(null)" } catch (e: SecurityException) { "(denied)" }
                plugin.emitLog("debug", "[Scan] onDiscovery (non-Jieli #${plugin.nonJieliDiscoveryCount}): name=$deviceName, addressHash=${addressTag(device.address)}")
            }
        }

        override fun onError(error: BaseError) {
            // SDK errors carry no device, so the event is sent with a null identity.
            plugin.emitEvent("core.unknown", null, mapOf(
                "error" to (error.message ?: "unknown"),
                "details" to error.toString()
            ))
        }

        override fun onHfpStatus(device: BluetoothDevice, status: Int) {
            synchronized(plugin.hfpStateByAddress) {
                plugin.hfpStateByAddress[device.address] = status
            }
            JieliBlePlugin.emitProfileStateChanged(plugin, device, "HFP", status, "onHfpStatus")
            val statusStr = when (status) {
                0 -> "disconnected"
                1 -> "connecting"
                2 -> "connected"
                3 -> "disconnecting"
                else -> "unknown"
            }
            val deviceName = device.name ?: "Unknown"
            plugin.emitEvent("core.edrChange", deviceIdentity(device), mapOf(
                "address" to device.address,
                "type" to "HFP",
                "name" to deviceName,
                "status" to statusStr
            ))
        }

        override fun onSppStatus(device: BluetoothDevice, status: Int) {
            JieliBlePlugin.emitProfileStateChanged(plugin, device, "SPP", status, "onSppStatus")
            // Status 0 clears the address from rcspReadyAddresses under its lock and clears
            // profile sync. Status 2 starts RCSP-ready handling tagged sppConnected. Other
            // statuses only emit the profile event above.
            when (status) {
                0 -> {
                    synchronized(plugin.rcspReadyAddresses) {
                        plugin.rcspReadyAddresses.remove(device.address)
                    }
                    plugin.clearProfileSync(device)
                }
                2 -> {
                    plugin.handleRcspReady(device, "sppConnected", 0L)
                }
            }
        }

        override fun onDeviceVoiceData(device: BluetoothDevice, voiceData: VoiceData) {
            if (!plugin.translationRunning) return
            // A null VoiceData.data writes nothing, but an empty array is still passed on.
            voiceData.data?.let { JieliBlePlugin.writeOpusFrame(plugin, it, "onDeviceVoiceData(VoiceData)") }
        }

        override fun onDiscovery(device: BluetoothDevice, scanMessage: BleScanMessage) {
            val deviceName = try { device.name ?: "(null)" } catch (e: SecurityException) { "(denied)" }
            // This raw log line is written for every advertisement, before throttling and
            // filtering.
            plugin.emitLog("info", "[Scan] onDiscovery raw (Jieli-format): name=$deviceName, addressHash=${addressTag(device.address)}, cid=0x${scanMessage.vid.toString(16)}, bid=0x${scanMessage.uid.toString(16)}, pid=0x${scanMessage.pid.toString(16)}, rssi=${scanMessage.rssi}")

            // elapsedRealtime is monotonic, so wall-clock changes do not affect throttling. With a
            // 1000 ms throttle, a packet 400 ms after the last accepted one returns here. Only
            // accepted packets update the stored time.
            val now = SystemClock.elapsedRealtime()
            val last = plugin.lastDiscoveryMillisByAddress[device.address] as Long?
            if (last != null && now - last < plugin.discoveryThrottleMs) return
            plugin.lastDiscoveryMillisByAddress[device.address] = now
            
            val deviceId = deviceIdentity(device)
            var ids: JieliIds? = null
            val rawData = scanMessage.rawData
            // Offset scanning needs at least 7 bytes; shorter or null data falls through to the
            // SDK's parsed ids.
            if (rawData != null && rawData.size >= 7) {
                // The expected company id may sit at any of the first offsets, little-endian first, then big-endian
                for (i in 0 until 3) {
                    // Stops when no byte follows index i to pair with it.
                    if (rawData.size <= i + 1) break
                    // For bytes 0x12 0x34 at i, the little-endian read gives 0x3412 and the
                    // big-endian read below gives 0x1234.
                    val littleEndianCid = ((rawData[i+1].toInt() and 0xFF) shl 8) or (rawData[i].toInt() and 0xFF)
                    if (littleEndianCid == plugin.expectedCid) {
                        // A match needs uid and pid bytes up to index i+5, so the size must be at
                        // least i+6. If it is shorter, the loop ends with no ids instead of trying
                        // other readings.
                        if (rawData.size < i + 6) break
                        // uid and pid are read in the same byte order as the cid that matched.
                        val uid = ((rawData[i+3].toInt() and 0xFF) shl 8) or (rawData[i+2].toInt() and 0xFF)
                        val pid = ((rawData[i+5].toInt() and 0xFF) shl 8) or (rawData[i+4].toInt() and 0xFF)
                        ids = JieliIds(littleEndianCid, uid, pid)
                        break
                    }
                    val bigEndianCid = ((rawData[i].toInt() and 0xFF) shl 8) or (rawData[i+1].toInt() and 0xFF)
                    if (bigEndianCid == plugin.expectedCid) {
                        if (rawData.size < i + 6) break
                        val uid = ((rawData[i+2].toInt() and 0xFF) shl 8) or (rawData[i+3].toInt() and 0xFF)
                        val pid = ((rawData[i+4].toInt() and 0xFF) shl 8) or (rawData[i+5].toInt() and 0xFF)
                        ids = JieliIds(bigEndianCid, uid, pid)
                        break
                    }
                }
            }
            
            // If no offset matched, the SDK's own vid, uid and pid are used instead. If all three
            // are zero, the result still counts as no ids.
            if (ids == null) {
                val vid = scanMessage.vid
                val uid = scanMessage.uid
                val pid = scanMessage.pid
                if (vid != 0 || uid != 0 || pid != 0) {
                    ids = JieliIds(vid, uid, pid)
                }
            }
            
            plugin.emitLog("debug", "Device ${addressTag(device.address)}: vid=0x${String.format("%04X", ids?.cid ?: 0)} uid=0x${String.format("%04X", ids?.bid ?: 0)} pid=0x${String.format("%04X", ids?.pid ?: 0)} type=${device.type} (expected vid=0x${String.format("%04X", plugin.expectedCid)} uid=0x${String.format("%04X", plugin.expectedBid)})")
            // Any device whose cid differs from expectedCid is dropped without an event, as is one
            // with no ids at all.
            if (ids == null || ids.cid != plugin.expectedCid) {
                plugin.emitLog("debug", "Filtering out ${addressTag(device.address)}: VID mismatch or no IDs")
                return
            }
            // The bid check applies only when expectedBid is non-zero, so an expectedBid of 0
            // accepts any bid.
            if (plugin.expectedBid != 0 && ids.bid != plugin.expectedBid) {
                plugin.emitLog("debug", "Filtering out ${addressTag(device.address)}: UID mismatch")
                return
            }

            // RSSI is cached only for devices that passed both filters.
            synchronized(plugin.rssiByAddress) {
                plugin.rssiByAddress[device.address] = scanMessage.rssi
            }

            val rawDataBytes = scanMessage.rawData
            // cid, bid and pid come from the offset parsing, while vid and uid are the SDK's own
            // values. The two sets can differ when an offset matched.
            val body = mutableMapOf<String, Any?>(
                "deviceId" to deviceId,
                "name" to device.name,
                "rssi" to scanMessage.rssi,
                "connectable" to scanMessage.isEnableConnect,
                "ts" to System.currentTimeMillis(),
                "cid" to ids.cid,
                "bid" to ids.bid,
                "pid" to ids.pid,
                "deviceType" to device.type,
                "vid" to scanMessage.vid,
                "uid" to scanMessage.uid,
                "leftDeviceQuantity" to scanMessage.leftDeviceQuantity,
                "isLeftCharging" to scanMessage.isLeftCharging,
                "rightDeviceQuantity" to scanMessage.rightDeviceQuantity,
                "isRightCharging" to scanMessage.isRightCharging,
                "chargingBinQuantity" to scanMessage.chargingBinQuantity,
                "isDeviceCharging" to scanMessage.isDeviceCharging
            )
            rawDataBytes?.let {
                // NO_WRAP keeps the Base64 string free of line breaks.
                body["manufacturerDataBase64"] = Base64.encodeToString(it, Base64.NO_WRAP)
            }
            
            val lq = scanMessage.leftDeviceQuantity
            val rq = scanMessage.rightDeviceQuantity
            val cq = scanMessage.chargingBinQuantity
            
            // The left quantity becomes the primary entry and the right the secondary. The case
            // entry uses isDeviceCharging for its state. Each level passes through scalePercent.
            val battery = mutableMapOf(
                "primary" to mapOf(
                    "level" to scalePercent(lq),
                    "state" to (if (scanMessage.isLeftCharging) "charging" else "discharging")
                ),
                "secondary" to mapOf(
                    "level" to scalePercent(rq),
                    "state" to (if (scanMessage.isRightCharging) "charging" else "discharging")
                ),
                "case" to mapOf(
                    "level" to scalePercent(cq),
                    "state" to (if (scanMessage.isDeviceCharging) "charging" else "discharging")
                )
            )
            // Battery info is cached per address before device.found goes out.
            synchronized(plugin.advInfoByAddress) {
                plugin.advInfoByAddress[device.address] = battery
            }
            plugin.emitEvent("device.found", deviceId, body)
        }
    }

/*
 * Converts RCSP callbacks for volume, EQ, battery and noise-control mode into maps that the plugin
 * emits as typed events keyed by device identity. The volume and noise-control handlers also stamp
 * per-address maps on the plugin, each under that map's own lock, recording when the last update
 * arrived. The volume handler may drop an update that arrives during the settle window after an
 * app-initiated change. It may also defer the update through the main handler while no maximum is
 * known.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.os.SystemClock
import android.util.Log
import com.jieli.bluetooth.bean.base.VoiceMode
import com.jieli.bluetooth.bean.device.eq.EqInfo
import com.jieli.bluetooth.bean.device.eq.EqPresetInfo
import com.jieli.bluetooth.bean.device.status.BatteryInfo
import com.jieli.bluetooth.bean.device.voice.VolumeInfo
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspEventListener

/**
 * Turns RCSP callbacks from the SDK into plugin events. Each handler first calls
 * onRcspReady with its own reason tag.
 */
class RcspEventForwarder(private val plugin: JieliBlePlugin) : OnRcspEventListener() {

    override fun onVolumeChange(device: BluetoothDevice, info: VolumeInfo) {
        plugin.onRcspReady(device, "volumeChange")
        // This first normalization uses the raw callback maximum even when it is 0, so the cached
        // state is updated before either early return below.
        val stateRaw = plugin.normalizeVolume(device, info.volume, info.maxVol, "onVolumeChange")
        // Reported volumes use a fixed maximum of 15.
        synchronized(plugin.volumeStateByAddress) {
            plugin.volumeStateByAddress[device.address] = Pair(stateRaw.volume, 15)
        }
        synchronized(plugin.volumeUpdateMillisByAddress) {
            plugin.volumeUpdateMillisByAddress[device.address] = SystemClock.elapsedRealtime()
        }
        // lastVolumeSetMillis must be recorded with System.currentTimeMillis. volumeUpdateMillisByAddress above
        // uses elapsedRealtime, a different clock.
        val sinceSet = System.currentTimeMillis() - plugin.lastVolumeSetMillis
        // Skip device snapshots that arrive right after the app changed the volume.
        if (sinceSet < plugin.snapshotDelayMs) {
            return
        }

        // Prefer the max reported by the callback, else the one known for this device.
        var maxVol = info.maxVol
        if (maxVol <= 0) {
            maxVol = plugin.readMaxVolume(device)
        }
        if (maxVol <= 0) {
            Log.w("JieliBle", "emitVolumeState deferred: rawMax=0 + sync=0 device=${JieliBlePlugin.addressTag(device.address)}; awaiting authoritative max")
            // Retry in 500ms.
            plugin.mainHandler.postDelayed(BluetoothTask(plugin, device, 1), 500L)
            return
        }

        // Normalized again with the resolved maximum. The emitted maxVolume is the fixed 15, while
        // rawMaxVolume carries the maximum used here.
        val state = plugin.normalizeVolume(device, info.volume, maxVol, "onVolumeChange")
        synchronized(plugin.volumeStateByAddress) {
            plugin.volumeStateByAddress[device.address] = Pair(state.volume, 15)
        }

        plugin.emitEvent(
            type = "volume.state",
            deviceId = JieliBlePlugin.deviceIdentity(device),
            value = mapOf(
                "volume" to state.volume,
                "maxVolume" to 15,
                "supportSync" to info.isSupportVolumeSync,
                "source" to state.source,
                "rawVolume" to state.rawVolume,
                "rawMaxVolume" to maxVol
            )
        )
    }

    override fun onEqPresetChange(device: BluetoothDevice, info: EqPresetInfo) {
    }

    override fun onEqChange(device: BluetoothDevice, eqInfo: EqInfo) {
        plugin.onRcspReady(device, "eqChange")
        // Modes 1 to 6 map to named presets. Any other value, including 0, is reported as off,
        // which also sets enabled to false.
        val preset = when (eqInfo.mode) {
            1 -> "rock"
            2 -> "pop"
            3 -> "classical"
            4 -> "jazz"
            5 -> "dance"
            6 -> "custom"
            else -> "off"
        }
        val values = eqInfo.value ?: byteArrayOf()
        // Missing frequencies become a zero array of the same length, and getOrElse below fills 0
        // for any band past the end of a shorter array. For example, values [2, -3] with freqs
        // [100] give bands (100, 2.0) and (0, -3.0).
        val frequencies = eqInfo.freqs ?: IntArray(values.size)
        val bands = values.mapIndexed { index, value ->
            mapOf(
                "frequency" to (frequencies.getOrElse(index) { 0 }),
                "gain" to value.toDouble()
            )
        }
        plugin.emitEvent(
            type = "eq.state",
            deviceId = JieliBlePlugin.deviceIdentity(device),
            value = buildMap {
                put("preset", preset)
                put("enabled", preset != "off")
                // An empty gain array omits the bands key rather than sending an empty list.
                if (bands.isNotEmpty()) {
                    put("bands", bands)
                }
            }
        )
    }

    override fun onBatteryChange(device: BluetoothDevice, info: BatteryInfo) {
        plugin.onRcspReady(device, "batteryChange")
        val level = JieliBlePlugin.scalePercent(info.battery)
        val source = synchronized(plugin.advInfoByAddress) { plugin.advInfoByAddress[device.address] }
        // A cached advertisement entry wins: when it holds a primary map, that map is sent and
        // this callback's level is not used. Otherwise primary is built from the scaled level with
        // state unknown.
        val primary = source?.get("primary") as? Map<String, Any> ?: mapOf("level" to level, "state" to "unknown")
        val payload = mutableMapOf<String, Any>("primary" to primary, "ts" to System.currentTimeMillis())
        val secondary = source?.get("secondary") as? Map<String, Any>
        val caseValue = source?.get("case") as? Map<String, Any>
        if (secondary != null) payload["secondary"] = secondary
        if (caseValue != null) payload["case"] = caseValue
        plugin.emitEvent(
            type = "device.battery",
            deviceId = JieliBlePlugin.deviceIdentity(device),
            value = payload
        )
    }

    override fun onCurrentVoiceMode(device: BluetoothDevice, mode: VoiceMode) {
        plugin.onRcspReady(device, "currentVoiceMode")
        synchronized(plugin.ancUpdateMillisByAddress) { plugin.ancUpdateMillisByAddress[device.address] = SystemClock.elapsedRealtime() }
        val sdkModeRaw = mode.mode
        val modeString = when (sdkModeRaw) {
            1 -> "anc"
            2 -> "transparency"
            else -> "off"
        }
        val leftCur = mode.leftCurVal
        val rightCur = mode.rightCurVal
        val leftMax = mode.leftMax
        val rightMax = mode.rightMax
        // Taking the larger side and a floor of 1 for the maximum avoids division by zero. For
        // example, left 3/10 and right 5/8 give 5*100/10 = 50, and a current above the maximum,
        // such as 12/10, is capped at 100.
        val maxVal = maxOf(leftMax, rightMax, 1)
        val curVal = maxOf(leftCur, rightCur, 0)
        val depth = ((curVal * 100) / maxVal).coerceIn(0, 100)
        plugin.emitAncState(device, depth, modeString)
    }
}

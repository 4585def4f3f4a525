// The Bluetooth plugin's own find-device finisher, written from its callers.
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.media.AudioManager
import camera.util.CallbackTask
import com.jieli.bluetooth.bean.command.search_dev.SearchDevCmd
import com.jieli.bluetooth.impl.JL_BluetoothManager
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Sends the find-device command. Before a ring (op 1) it saves the phone's music volume and the
 * device volume for the restore when finding ends, and turns the device up to its max so the ring is
 * loud. The reply comes from FindDeviceCallback, or from the response timeout (CallbackTask 10); a
 * command that cannot be sent answers false through complete.
 */
class FindDeviceFinisher(
    private val op: Int,
    private val timeoutSec: Int,
    private val way: Int,
    private val player: Int,
    private val plugin: JieliBlePlugin,
    private val complete: (Any?) -> Unit,
    private val manager: JL_BluetoothManager,
    private val device: BluetoothDevice,
    private val cmd: SearchDevCmd,
    private val completed: AtomicBoolean,
    private val result: MethodChannel.Result
) : () -> Any? {
    override fun invoke(): Any? {
        val address = device.address
        if (op == 1) {
            val am = plugin.context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            if (am != null) {
                synchronized(plugin.savedVolumeByAddress) {
                    plugin.savedVolumeByAddress.getOrPut(address) { am.getStreamVolume(AudioManager.STREAM_MUSIC) }
                }
            }
            val info = manager.getDeviceInfo(device)
            if (info != null && info.maxVol > 0) {
                val saved = synchronized(plugin.pendingVolumeByAddress) {
                    plugin.pendingVolumeByAddress.getOrPut(address) { Pair(info.volume, info.maxVol) }
                }
                if (info.volume < info.maxVol) plugin.adjustDeviceVolume(device, info.maxVol) {}
                plugin.emitLog("info", "findDevice: ring op=$op timeout=${timeoutSec}s way=$way player=$player, saved volume ${saved.first}/${saved.second}")
            }
        }
        val timeout = CallbackTask(10, completed, result)
        plugin.mainHandler.postDelayed(timeout, plugin.responseTimeoutMs)
        try {
            manager.sendRcspCommand(device, cmd, FindDeviceCallback(completed, plugin, timeout, result, device))
        } catch (e: Exception) {
            plugin.mainHandler.removeCallbacks(timeout)
            complete(false)
        }
        return null
    }
}

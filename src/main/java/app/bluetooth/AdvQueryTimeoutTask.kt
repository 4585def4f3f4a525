// The Bluetooth plugin's own ADV battery query timeout, written from its caller.
package app.bluetooth

import android.bluetooth.BluetoothDevice
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean

/** When the query has not answered first, replies with the cached battery record of the device, or null. */
class AdvQueryTimeoutTask(
    private val result: MethodChannel.Result?,
    private val completed: AtomicBoolean,
    private val plugin: JieliBlePlugin,
    private val reason: String,
    private val device: BluetoothDevice
) : Runnable {
    override fun run() {
        if (!completed.compareAndSet(false, true)) return
        val cached = synchronized(plugin.advInfoByAddress) { plugin.advInfoByAddress[device.address] }
        plugin.emitLog("warning", "ADV query timed out: reason=$reason")
        result?.success(cached)
    }
}

// The Bluetooth plugin's own RCSP-ready timeout step, written from its caller.
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.os.SystemClock
import com.jieli.bluetooth.impl.JL_BluetoothManager

/**
 * Posted responseTimeoutMs after connect: if RCSP has not reported ready by then and the device is still
 * the connected one, the connection goes on as ready, with the time waited (a non-zero elapsed marks
 * the timeout path).
 */
class RcspReadyTimeoutTask(
    private val startMillis: Long,
    private val plugin: JieliBlePlugin,
    private val manager: JL_BluetoothManager,
    private val device: BluetoothDevice
) : Runnable {
    override fun run() {
        if (plugin.rcspReadyTimeoutTask === this) plugin.rcspReadyTimeoutTask = null
        if (manager.connectedDevice?.address != device.address) return
        plugin.handleRcspReady(device, "rcspReadyTimeout", SystemClock.elapsedRealtime() - startMillis)
    }
}

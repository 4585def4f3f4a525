/*
 * Settles a Flutter find-device call from an RCSP command outcome. It races a timeout task that
 * uses the same AtomicBoolean, and whichever side flips the flag first cancels the other and
 * replies.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.util.Log

import camera.util.CallbackTask

import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback

import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.atomic.AtomicBoolean

class FindDeviceCallback(
    private val replied: AtomicBoolean,
    private val plugin: JieliBlePlugin,
    private val timeoutTask: CallbackTask,
    private val result: MethodChannel.Result,
    private val device: BluetoothDevice,
) : RcspCommandCallback {
    override fun onCommandResponse(device: BluetoothDevice, command: CommandBase) {
        val handler = plugin.mainHandler
        // The compare-and-set lets only the first of response, error or timeout answer the result,
        // so a late callback cannot answer it a second time.
        if (replied.compareAndSet(false, true)) {
            // Removes the pending timeout so it neither fires nor replies after this success.
            handler.removeCallbacks(timeoutTask)
            val statusQueryTask = BluetoothTask(
                plugin,
                this.device,
                6,
            )
            // The follow-up BluetoothTask with code 6 runs 250 ms later on the main handler, while
            // the Flutter call is answered at once.
            handler.postDelayed(statusQueryTask, 250L)
            result.success(true)
        }
    }

    override fun onErrCode(device: BluetoothDevice, error: BaseError) {
        Log.w("JieliBle", "findDevice: command failed. code=${error.code}, msg=${error.message}")
        if (replied.compareAndSet(false, true)) {
            plugin.mainHandler.removeCallbacks(timeoutTask)
            result.error("rcspError", error.message, mapOf("code" to error.code))
        }
    }
}

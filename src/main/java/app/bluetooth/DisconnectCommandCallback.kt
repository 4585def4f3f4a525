/*
 * Runs a follow-up disconnect task once an EDR disconnect command settles. Whether the device
 * answers or reports an error code, the given task is posted to the plugin's main handler. An
 * error is logged first.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.util.Log

import app.jobs.ObjectTaskRunnable

import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback

class DisconnectCommandCallback(
    private val plugin: JieliBlePlugin,
    private val disconnectTask: ObjectTaskRunnable
) : RcspCommandCallback {
    override fun onCommandResponse(device: BluetoothDevice, cmd: CommandBase) {
        // Any pending post of the same task is removed first, so it runs once now and not again
        // later.
        plugin.mainHandler.removeCallbacks(disconnectTask)
        plugin.mainHandler.post(disconnectTask)
    }

    override fun onErrCode(device: BluetoothDevice, error: BaseError) {
        Log.w("JieliBle", "disconnect: EDR command failed. code=${error.code}, msg=${error.message}")
        plugin.mainHandler.removeCallbacks(disconnectTask)
        plugin.mainHandler.post(disconnectTask)
    }
}

/*
 * Maps each OTA upgrade callback to a call to JieliBlePlugin.emitOtaState with a state name, a
 * percentage and an optional message and code. Start gives "preparing", progress gives
 * "transferring", stop gives "completed" at 100, cancel and errors give "failed", and a reconnect
 * request gives "rebooting".
 */
package app.bluetooth

import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback
import com.jieli.jl_bt_ota.model.base.BaseError

import math.FloatRounder

class OtaUpgradeCallback(
    private val plugin: JieliBlePlugin,
) : IUpgradeCallback {
    override fun onStartOTA() {
        JieliBlePlugin.emitOtaState(plugin, "preparing", 0, null, null)
    }

    override fun onProgress(type: Int, progress: Float) {
        // Progress may arrive as a 0..1 fraction or as a percentage
        val percentage =
            if (progress <= 1.0f) {
                FloatRounder.round(progress * 100.0f)
            } else {
                FloatRounder.round(progress)
            }
        JieliBlePlugin.emitOtaState(plugin, "transferring", percentage, null, null)
    }

    override fun onStopOTA() {
        JieliBlePlugin.emitOtaState(plugin, "completed", 100, null, null)
    }

    override fun onCancelOTA() {
        JieliBlePlugin.emitOtaState(plugin, "failed", 0, "cancelled", null)
    }

    override fun onError(error: BaseError) {
        val message = error.message ?: "otaFailed"
        // The code is sent as a string next to the message, which falls back to "otaFailed".
        val code = error.code.toString()
        JieliBlePlugin.emitOtaState(plugin, "failed", 0, message, code)
    }

    override fun onNeedReconnect(address: String, isNewMandatory: Boolean) {
        JieliBlePlugin.emitOtaState(plugin, "rebooting", 0, null, null)
    }
}

/*
 * Emits plugin events for the outcome of one RCSP command, tagged with the requestId given by the
 * caller. A response becomes "rcsp.ack" carrying the sequence number, command id, status and
 * payload, and an error becomes "rcsp.error".
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.util.Base64

import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.BaseParameter
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.parameter.FunctionParam
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback

class RcspAckCallback(
    private val plugin: JieliBlePlugin,
    private val requestId: String,
) : RcspCommandCallback {
    override fun onCommandResponse(
        device: BluetoothDevice,
        command: CommandBase
    ) {
        val deviceId = JieliBlePlugin.deviceIdentity(device)
        // The payload is Base64 without line breaks. It is null when there is no response or no
        // raw data.
        val payloadBase64 =
            (command.response?.rawData)?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
        plugin.emitEvent(
            "rcsp.ack",
            deviceId,
            // Entries without a value are left out
            linkedMapOf(
                "requestId" to requestId,
                "seq" to command.opCodeSn,
                "cmd" to ((command.param as? BaseParameter)?.let { param ->
                    if (param is FunctionParam) param.cmd else command.id
                } ?: command.id),
                "status" to command.status,
                "payloadBase64" to payloadBase64,
                "raw" to payloadBase64,
                "ts" to System.currentTimeMillis(),
                "deviceId" to deviceId,
            ).filterValues { it != null },
        )
    }

    override fun onErrCode(device: BluetoothDevice, error: BaseError) {
        val deviceId = JieliBlePlugin.deviceIdentity(device)
        plugin.emitEvent(
            "rcsp.error",
            deviceId,
            mapOf(
                "requestId" to requestId,
                "seq" to error.sn,
                "cmd" to error.opCode,
                "status" to error.code,
                "ts" to System.currentTimeMillis(),
                "deviceId" to deviceId,
            ),
        )
    }
}

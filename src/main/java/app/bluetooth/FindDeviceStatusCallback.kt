/*
 * Turns the reply to a find-device status command into a map, emits it as a
 * device.findDeviceStatusResult event and completes the optional Flutter result with it. On an
 * error code it only logs and reports rcspError with the code.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.util.Log

import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.command.search_dev.SearchDevCmd
import com.jieli.bluetooth.bean.response.SearchDevStatusResponse
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback

import io.flutter.plugin.common.MethodChannel

internal class FindDeviceStatusCallback(
    private val plugin: JieliBlePlugin,
    private val result: MethodChannel.Result?
) : RcspCommandCallback {
    override fun onCommandResponse(dev: BluetoothDevice, resp: CommandBase) {
        // If the reply is not a SearchDevCmd, or its response is not a SearchDevStatusResponse,
        // then op, timeout, way and player all fall back to -1.
        val statusResp = (resp as? SearchDevCmd)?.response
        val searchResp = statusResp as? SearchDevStatusResponse
        val statusMap: Map<String, Any?> = mapOf(
            "status" to resp.status,
            "op" to (searchResp?.op ?: -1),
            "timeout" to (searchResp?.timeout ?: -1),
            "way" to (searchResp?.way ?: -1),
            "player" to (searchResp?.player ?: -1)
        )
        plugin.emitEvent(
            "device.findDeviceStatusResult",
            JieliBlePlugin.deviceIdentity(dev),
            statusMap
        )
        // With a null result the event is still emitted.
        result?.success(statusMap)
    }

    override fun onErrCode(dev: BluetoothDevice, error: BaseError) {
        Log.w(
            "JieliBle",
            "findDeviceStatus: command failed code=${error.code} msg=${error.message}"
        )
        result?.error("rcspError", error.message, mapOf("code" to error.code))
    }
}

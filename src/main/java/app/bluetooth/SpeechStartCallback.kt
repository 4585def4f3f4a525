/*
 * Completes a pending Flutter start-speech call from the device's RCSP reply. On success it emits
 * a started translation state and answers true. A refusal or an error releases the Opus resources,
 * emits a translation.error event and answers with an error, and every reply is posted to the main
 * handler.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.util.Log
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback
import io.flutter.plugin.common.MethodChannel

class SpeechStartCallback(private val plugin: JieliBlePlugin, private val device: BluetoothDevice, private val type: Int, private val result: MethodChannel.Result) : RcspCommandCallback {

    override fun onCommandResponse(dev: BluetoothDevice, cmd: CommandBase) {
        // A reply with a status other than 0 is the device refusing the start.
        if (cmd.status != 0) {
            // Routing the refusal through onErrCode gives it the same cleanup and reply as a
            // transport error, so the result is answered once on either path.
            onErrCode(dev, BaseError(cmd.status, "StartSpeech status ${cmd.status}"))
            return
        }
        plugin.emitTranslationState(device, type, "started")
        plugin.mainHandler.post { result.success(true) }
    }

    override fun onErrCode(dev: BluetoothDevice, error: BaseError) {
        Log.e("JieliBle", "StartSpeech failed: ${error.message}")
        plugin.releaseOpus()
        plugin.emitEvent(
            type = "translation.error",
            deviceId = JieliBlePlugin.deviceIdentity(dev),
            value = mapOf("code" to "start_speech_failed", "message" to (error.message ?: "StartSpeech failed"), "ts" to System.currentTimeMillis())
        )
        plugin.mainHandler.post { result.error("start_speech_failed", error.message, null) }
    }

}

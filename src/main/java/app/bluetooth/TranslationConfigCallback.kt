/*
 * Continues a translation start after its configuration command. Whether the configuration
 * succeeds or fails, it sends a StartSpeechCmd to the stored device and passes the type and the
 * Flutter result on to SpeechStartCallback, which then owns the answer.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.util.Log

import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.command.speech.StartSpeechCmd
import com.jieli.bluetooth.bean.parameter.StartSpeechParam
import com.jieli.bluetooth.impl.JL_BluetoothManager
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback

import io.flutter.plugin.common.MethodChannel

class TranslationConfigCallback(
    private val type: Int,
    private val plugin: JieliBlePlugin,
    private val manager: JL_BluetoothManager,
    private val device: BluetoothDevice,
    private val result: MethodChannel.Result,
) : RcspCommandCallback {
    override fun onCommandResponse(dev: BluetoothDevice, command: CommandBase) {
        // These parameter bytes match the ones sent on the error path, so both paths start capture
        // in the same way.
        val startParam = StartSpeechParam(2.toByte(), 16.toByte())
        val startCmd = StartSpeechCmd(startParam)
        // The command goes to the device given at construction, not to the dev argument of this
        // callback.
        manager.sendRcspCommand(
            device,
            startCmd,
            SpeechStartCallback(
                plugin,
                device,
                type,
                result,
            ),
        )
    }

    /**
     * A configuration failure is logged but never sent to Flutter, so the caller only hears about
     * the speech-start outcome.
     */
    override fun onErrCode(dev: BluetoothDevice, error: BaseError) {
        Log.w("JieliBle", "Translation config cmd failed: ${error.message}")
        Log.w("JieliBle", "Proceeding with speech capture despite config failure")

        // Start speech capture
        val startParam = StartSpeechParam(2.toByte(), 16.toByte())
        val startCmd = StartSpeechCmd(startParam)
        manager.sendRcspCommand(
            device,
            startCmd,
            SpeechStartCallback(
                plugin,
                device,
                type,
                result,
            ),
        )
    }
}

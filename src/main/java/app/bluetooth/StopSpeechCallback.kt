/*
 * Callback for a stop-speech RCSP command that reports nothing further. A response is ignored, and
 * an error is only passed to N0_2.t with a fixed prefix, its message and the "JieliBle" tag.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice

import androidx.compose.foundation.N0_2

import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback

class StopSpeechCallback : RcspCommandCallback {
    override fun onCommandResponse(dev: BluetoothDevice, command: CommandBase) {
    }

    override fun onErrCode(dev: BluetoothDevice, error: BaseError) {
        N0_2.t("StopSpeech cmd error (ignored): ", error.message, "JieliBle")
    }
}

/*
 * Callback for a translation-stop RCSP command that reports nothing further. A response is
 * ignored, and an error message is only handed to N0_2.t with a fixed prefix and the "JieliBle"
 * tag.
 */
package app.bluetooth

import androidx.compose.foundation.N0_2

import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback

import android.bluetooth.BluetoothDevice

class StopTranslationCallback : RcspCommandCallback {
    override fun onCommandResponse(dev: BluetoothDevice, command: CommandBase) {
    }

    override fun onErrCode(dev: BluetoothDevice, error: BaseError) {
        N0_2.t("Translation stop cmd error (ignored): ", error.message, "JieliBle")
    }
}

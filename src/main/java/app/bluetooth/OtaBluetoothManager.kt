/*
 * Adapts the OTA manager's transport hooks onto an existing JL_BluetoothManager and
 * IBluetoothOperation, so firmware updates use the link those objects already manage. The GATT
 * lookup goes through the operation object, while sending, connecting, disconnecting and the
 * connected-device query go through the manager.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.jieli.bluetooth.impl.JL_BluetoothManager
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothOperation
import com.jieli.jl_bt_ota.impl.BluetoothOTAManager

class OtaBluetoothManager(
    context: Context,
    val bluetoothManager: JL_BluetoothManager,
    val bluetoothOperation: IBluetoothOperation
) : BluetoothOTAManager(context) {

    override fun getConnectedBluetoothGatt(): BluetoothGatt? = bluetoothOperation.getConnectedBluetoothGatt()

    /**
     * The manager's boolean is returned unchanged, so the OTA layer sees its send success or
     * failure directly.
     */
    override fun sendDataToDevice(device: BluetoothDevice, data: ByteArray): Boolean = bluetoothManager.sendDataToDevice(device, data)

    override fun connectBluetoothDevice(device: BluetoothDevice) {
        bluetoothManager.connect(device)
    }

    override fun disconnectBluetoothDevice(device: BluetoothDevice) {
        bluetoothManager.disconnect(device)
    }

    override fun getConnectedDevice(): BluetoothDevice? = bluetoothManager.getConnectedDevice()

}

// Stand-in for the vendor SDK's OnRcspActionCallback: the result of a command to a device.
package com.jieli.bluetooth.interfaces.rcsp.callback

import android.bluetooth.BluetoothDevice
import com.jieli.bluetooth.bean.base.BaseError

interface OnRcspActionCallback<T> {
    fun onSuccess(device: BluetoothDevice, result: T)
    fun onError(device: BluetoothDevice, error: BaseError)
}

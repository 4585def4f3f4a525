// Stands in for the JieLi SDK's RcspCommandCallback: here only its error callback.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;

public interface RcspCommandCallback {
    void onErrCode(BluetoothDevice device, BaseError error);
}

// Stands in for the JieLi SDK's RcspOpImpl: here only its command-error hand-off.
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;

public class RcspOpImpl {
    /** Tells the command's callback that it failed. */
    public static void a(RcspCommandCallback callback, BluetoothDevice device, BaseError error) {
        if (callback != null) callback.onErrCode(device, error);
    }
}

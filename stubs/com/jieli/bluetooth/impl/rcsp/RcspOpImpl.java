// Stand-in for the vendor SDK's RcspOpImpl: the RCSP link the operators send their commands through, and its command-error hand-off.
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;

public abstract class RcspOpImpl {
    public abstract void sendRcspCommand(BluetoothDevice device, CommandBase cmd, RcspCommandCallback callback);

    public abstract DeviceInfo getDeviceInfo(BluetoothDevice device);

    /** Tells the command's callback that it failed. */
    public static void a(RcspCommandCallback callback, BluetoothDevice device, BaseError error) {
        if (callback != null) callback.onErrCode(device, error);
    }
}

// Stand-in for the vendor SDK's RcspOpImpl: the RCSP link the operators send their commands through.
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;

public abstract class RcspOpImpl {
    public abstract void sendRcspCommand(BluetoothDevice device, CommandBase cmd, RcspCommandCallback callback);

    public abstract DeviceInfo getDeviceInfo(BluetoothDevice device);
}

// Stand-in for the vendor SDK's OnRcspCallback: commands and data the device pushes over RCSP.
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.CommandBase;

public class OnRcspCallback {
    public void onRcspCommand(BluetoothDevice device, CommandBase cmd) {}

    public void onRcspDataCmd(BluetoothDevice device, CommandBase cmd) {}
}

// Stand-in for the vendor SDK's OnRcspCallbackManager: hands RCSP link events, commands and data to the OnRcspCallbacks.
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspCallback;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;

public class OnRcspCallbackManager extends CbBasicHelper<OnRcspCallback> {
    public OnRcspCallbackManager(Handler handler) { super(handler); }

    public void onRcspCommand(BluetoothDevice device, CommandBase cmd) { postCbEvent(c -> c.onRcspCommand(device, cmd)); }

    public static void notifyDeviceEvent(BluetoothDevice device, OnRcspCallback c) { c.onSwitchConnectedDevice(device); }
    public static void notifyRcspStatus(BluetoothDevice device, int status, OnRcspCallback c) { c.onRcspStatus(device, status); }
    public static void notifyConnectStateChange(BluetoothDevice device, int status, OnRcspCallback c) { c.onConnectStateChange(device, status); }
}

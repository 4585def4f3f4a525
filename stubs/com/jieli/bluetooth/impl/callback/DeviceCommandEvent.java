// Stand-in for the vendor SDK's DeviceCommandEvent: a command (4) or a response (5) from a device, for the Bluetooth event listeners.
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;
import com.jieli.bluetooth.tool.callback.BtManagerCallbackHelper;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;

public final class DeviceCommandEvent implements CbBasicHelper.ICallbackHandler {
    private final BluetoothDevice device;
    private final CommandBase command;
    private final int type;

    public DeviceCommandEvent(BluetoothDevice device, CommandBase command, int type) {
        this.device = device;
        this.command = command;
        this.type = type;
    }

    @Override
    public void onCallback(Object listener) {
        if (type == 4) BtManagerCallbackHelper.notifyDeviceCommand(device, command, (IBluetoothEventListener) listener);
        else BtManagerCallbackHelper.notifyDeviceResponse(device, command, (IBluetoothEventListener) listener);
    }
}

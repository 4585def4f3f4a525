// Stand-in for the vendor SDK's DiscoveryMessageEvent: a found device with its scan message (5) or a show-dialog request (4), for the Bluetooth event listeners.
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;
import com.jieli.bluetooth.tool.callback.BtManagerCallbackHelper;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;

public final class DiscoveryMessageEvent implements CbBasicHelper.ICallbackHandler {
    private final BluetoothDevice device;
    private final BleScanMessage message;
    private final int type;

    public DiscoveryMessageEvent(BluetoothDevice device, BleScanMessage message, int type) {
        this.device = device;
        this.message = message;
        this.type = type;
    }

    @Override
    public void onCallback(Object listener) {
        if (type == 5) BtManagerCallbackHelper.notifyDiscoveryWithMessage(device, message, (IBluetoothEventListener) listener);
        else BtManagerCallbackHelper.notifyShowDialog(device, message, (IBluetoothEventListener) listener);
    }
}

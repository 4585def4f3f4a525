// Stand-in for the vendor SDK's DeviceDataEvent: data (4) or raw voice bytes (3) from a device, for the Bluetooth event listeners.
package com.jieli.bluetooth.tool.callback;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;

public final class DeviceDataEvent implements CbBasicHelper.ICallbackHandler {
    private final BluetoothDevice device;
    private final int type;
    private final byte[] data;

    public DeviceDataEvent(BluetoothDevice device, int type, byte[] data) {
        this.device = device;
        this.type = type;
        this.data = data;
    }

    @Override
    public void onCallback(Object listener) {
        if (type == 4) BtManagerCallbackHelper.notifyDeviceData(device, data, (IBluetoothEventListener) listener);
        else BtManagerCallbackHelper.notifyDeviceVoiceData(device, data, (IBluetoothEventListener) listener);
    }
}

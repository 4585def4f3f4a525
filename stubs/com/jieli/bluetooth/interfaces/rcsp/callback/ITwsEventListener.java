// Stand-in for the vendor SDK's ITwsEventListener: the TWS events of the earbuds.
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.device.DevBroadcastMsg;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;

public interface ITwsEventListener {
    default void onDeviceBroadcast(BluetoothDevice device, DevBroadcastMsg devBroadcastMsg) {}

    default void onDeviceSettingsInfo(BluetoothDevice device, int key, ADVInfoResponse response) {}

    default void onTwsStatusChange(BluetoothDevice device, boolean isTwsConnected) {}

    default void onDeviceRequestOp(BluetoothDevice device, int op) {}
}

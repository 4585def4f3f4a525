// Stand-in for the vendor SDK's IBluetoothOperation: scan, MTU, profile state and device lookup.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

public interface IBluetoothOperation {
    boolean startBLEScan(long timeoutMs);

    boolean stopBLEScan();

    boolean requestBleMtu(BluetoothDevice device, int mtu);

    int getBleMtu(BluetoothDevice device);

    BluetoothDevice getRemoteDevice(String address);

    int isConnectedByA2dp(BluetoothDevice device);

    int isConnectedByHfp(BluetoothDevice device);

    int isConnectedByProfile(BluetoothDevice device);

    BluetoothDevice getActivityBluetoothDevice();

    BluetoothGatt getConnectedBluetoothGatt();

    void registerBluetoothCallback(BluetoothCallbackImpl callback);

    void unregisterBluetoothCallback(BluetoothCallbackImpl callback);
}

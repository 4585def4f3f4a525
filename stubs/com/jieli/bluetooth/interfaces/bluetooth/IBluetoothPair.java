// Stand-in for the vendor SDK's IBluetoothPair: pairing with a device, and the pair events.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface IBluetoothPair {
    void addListener(OnBtDevicePairListener listener);

    void removeListener(OnBtDevicePairListener listener);

    boolean isPaired(BluetoothDevice device);

    boolean tryToPair(BluetoothDevice device);
}

// Stand-in for the vendor SDK's OnBrEdrListener: classic (BR/EDR) link and profile events.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.ParcelUuid;

public interface OnBrEdrListener {
    default void onBrEdrConnection(BluetoothDevice device, int status) {}

    default void onHfpStatus(BluetoothDevice device, int status) {}

    default void onA2dpStatus(BluetoothDevice device, int status) {}

    default void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids) {}

    default void onEdrService(boolean bEnable, int status, BluetoothProfile proxy) {}
}

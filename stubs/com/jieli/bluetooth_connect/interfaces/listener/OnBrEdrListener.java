// Stand-in for the vendor SDK's OnBrEdrListener: classic (BR/EDR) link and profile events (bluetooth_connect).
package com.jieli.bluetooth_connect.interfaces.listener;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.ParcelUuid;

public interface OnBrEdrListener {
    default void onEdrService(boolean open, int profile, BluetoothProfile edrHandle) {}

    default void onHfpStatus(BluetoothDevice device, int status) {}

    default void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids) {}

    default void onBrEdrConnection(BluetoothDevice device, int status) {}

    default void onA2dpStatus(BluetoothDevice device, int status) {}
}

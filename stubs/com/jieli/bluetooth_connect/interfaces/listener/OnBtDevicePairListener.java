// Stand-in for the vendor SDK's OnBtDevicePairListener: adapter, bond and pair-error events (bluetooth_connect).
package com.jieli.bluetooth_connect.interfaces.listener;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth_connect.bean.ErrorInfo;

public interface OnBtDevicePairListener {
    default void onPairError(BluetoothDevice device, ErrorInfo error) {}

    default void onAdapterStatus(boolean bOn, boolean bDiscovery) {}

    default void onBtDeviceBond(BluetoothDevice device, int bondStatus) {}
}

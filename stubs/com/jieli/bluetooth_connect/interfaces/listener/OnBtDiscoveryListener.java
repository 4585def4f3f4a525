// Stand-in for the vendor SDK's OnBtDiscoveryListener: discovery events (bluetooth_connect).
package com.jieli.bluetooth_connect.interfaces.listener;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth_connect.bean.ErrorInfo;
import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;

public interface OnBtDiscoveryListener {
    default void onDiscoveryDevice(BluetoothDevice device, BleScanMessage bleScanMessage) {}

    default void onShowProductDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {}

    default void onDiscoveryStatusChange(boolean devScan, boolean proScan) {}

    default void onDiscoveryError(ErrorInfo error) {}
}

// Stand-in for the vendor SDK's OnBtBleListener: BLE link events (connection, bond, MTU, connection parameters).
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import java.util.UUID;

public class OnBtBleListener {
    public void onSwitchBleDevice(BluetoothDevice device) {}

    public void onBleConnection(BluetoothDevice device, int status) {}

    public void onBleBond(BluetoothDevice device, int bondState) {}

    public void onBleNotificationStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, boolean isSuccess) {}

    public void onBleDataNotify(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data) {}

    public void onBleWriteStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data, int status) {}

    public void onBleMtuChanged(BluetoothDevice device, int mtu, int status) {}

    public void onConnectionUpdatedCallback(BluetoothGatt gatt, int status, int interval, int latency, int timeout) {}
}

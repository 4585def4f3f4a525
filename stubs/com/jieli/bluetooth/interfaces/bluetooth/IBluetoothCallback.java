// Stand-in for the vendor SDK's IBluetoothCallback: the Bluetooth manager events plus the BLE link's own (MTU, data, UUIDs, parameters).
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.ParcelUuid;
import java.util.UUID;

public interface IBluetoothCallback extends IBluetoothEventListener {
    default void onBleConnection(BluetoothDevice device, int status) {}

    default void onBrEdrConnection(BluetoothDevice device, int status) {}

    default void onBtDeviceConnectStatus(BluetoothDevice device, int status) {}

    default void onMtuChanged(BluetoothDevice device, int mtu) {}

    default void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {}

    default void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data) {}

    default void onBleWriteStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data, int status) {}

    default void onBleNotificationStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, boolean enabled) {}

    default void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids) {}

    default void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {}
}

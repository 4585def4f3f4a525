// Stand-in for the vendor SDK's BleEventCbManager (bluetooth_connect): hands BLE link and GATT events to a listener.
package com.jieli.bluetooth_connect.tool;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener;
import java.util.UUID;

public class BleEventCbManager extends BaseCbManager<OnBtBleListener> {
    public static void notifyDeviceEvent(BluetoothDevice device, OnBtBleListener l) { l.onSwitchBleDevice(device); }
    public static void postBleConnection(BluetoothDevice device, int status, OnBtBleListener l) { l.onBleConnection(device, status); }
    public static void postBleStatus(BluetoothDevice device, int bondState, OnBtBleListener l) { l.onBleBond(device, bondState); }
    public static void notifyDeviceStatus(BluetoothDevice device, int mtu, int status, OnBtBleListener l) { l.onBleMtuChanged(device, mtu, status); }
    public static void notifyBleData(BluetoothDevice device, UUID service, UUID characteristic, byte[] data, OnBtBleListener l) { l.onBleDataNotify(device, service, characteristic, data); }
    public static void notifyBleWriteStatus(BluetoothDevice device, UUID service, UUID characteristic, byte[] data, int status, OnBtBleListener l) { l.onBleWriteStatus(device, service, characteristic, data, status); }
    public static void notifyBleNotificationStatus(BluetoothDevice device, UUID service, UUID characteristic, boolean success, OnBtBleListener l) { l.onBleNotificationStatus(device, service, characteristic, success); }
    public static void notifyConnectionUpdated(BluetoothGatt gatt, int status, int interval, int latency, int timeout, OnBtBleListener l) { l.onConnectionUpdatedCallback(gatt, status, interval, latency, timeout); }
    public static void notifyCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status, OnBtBleListener l) { l.onCharacteristicRead(gatt, c, status); }
    public static void notifyCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status, OnBtBleListener l) { l.onCharacteristicWrite(gatt, c, status); }
    public static void notifyCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c, OnBtBleListener l) { l.onCharacteristicChanged(gatt, c); }
    public static void notifyDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor d, int status, OnBtBleListener l) { l.onDescriptorRead(gatt, d, status); }
    public static void notifyDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status, OnBtBleListener l) { l.onDescriptorWrite(gatt, d, status); }
    public static void notifyConnectionStateChange(BluetoothGatt gatt, int status, int newState, OnBtBleListener l) { l.onConnectionStateChange(gatt, status, newState); }
    public static void notifyMtuChanged(BluetoothGatt gatt, int mtu, int status, OnBtBleListener l) { l.onMtuChanged(gatt, mtu, status); }
    public static void notifyReadRemoteRssi(BluetoothGatt gatt, int rssi, int status, OnBtBleListener l) { l.onReadRemoteRssi(gatt, rssi, status); }
    public static void notifyServicesDiscovered(BluetoothGatt gatt, int status, OnBtBleListener l) { l.onServicesDiscovered(gatt, status); }
    public static void notifyReliableWriteCompleted(BluetoothGatt gatt, int status, OnBtBleListener l) { l.onReliableWriteCompleted(gatt, status); }
}

// Stand-in for the vendor SDK's OnBtBleListenerHelper: hands BLE link and GATT events to the OnBtBleListeners through the callback dispatchers.
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener;
import java.util.UUID;

public class OnBtBleListenerHelper extends BaseCbManager<OnBtBleListener> {
    public void onBleBond(BluetoothDevice device, int bondState) { callbackEvent(new DeviceCallbackEvent(device, bondState, 4)); }
    public void onBleMtuChanged(BluetoothDevice device, int mtu, int status) { callbackEvent(new DeviceIntCallbackDispatcher(device, mtu, status, 0)); }
    public void onConnectionUpdatedCallback(BluetoothGatt gatt, int status, int interval, int latency, int timeout) { callbackEvent(new GattQuadIntCallbackDispatcher(gatt, status, interval, latency, timeout, 0)); }

    public static void notifyDeviceEvent(BluetoothDevice device, OnBtBleListener l) { l.onSwitchBleDevice(device); }
    public static void notifyBleConnection(BluetoothDevice device, int status, OnBtBleListener l) { l.onBleConnection(device, status); }
    public static void notifyBleStatus(BluetoothDevice device, int bondState, OnBtBleListener l) { l.onBleBond(device, bondState); }
    public static void notifyDeviceStatus(BluetoothDevice device, int mtu, int status, OnBtBleListener l) { l.onBleMtuChanged(device, mtu, status); }
    public static void notifyBleData(BluetoothDevice device, UUID service, UUID characteristic, byte[] data, OnBtBleListener l) { l.onBleDataNotify(device, service, characteristic, data); }
    public static void notifyBleWriteStatus(BluetoothDevice device, UUID service, UUID characteristic, byte[] data, int status, OnBtBleListener l) { l.onBleWriteStatus(device, service, characteristic, data, status); }
    public static void notifyBleNotificationStatus(BluetoothDevice device, UUID service, UUID characteristic, boolean success, OnBtBleListener l) { l.onBleNotificationStatus(device, service, characteristic, success); }
    public static void notifyConnectionUpdated(BluetoothGatt gatt, int status, int interval, int latency, int timeout, OnBtBleListener l) { l.onConnectionUpdatedCallback(gatt, status, interval, latency, timeout); }
    public static void notifyCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status, OnBtBleListener l) { l.onCharacteristicRead(gatt, c, status); }
    public static void notifyCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status, OnBtBleListener l) { l.onCharacteristicWrite(gatt, c, status); }
    public static void notifyCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c, OnBtBleListener l) { l.onCharacteristicChanged(gatt, c); }
    public static void notifyDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status, OnBtBleListener l) { l.onDescriptorWrite(gatt, d, status); }
    public static void notifyConnectionStateChange(BluetoothGatt gatt, int status, int newState, OnBtBleListener l) { l.onConnectionStateChange(gatt, status, newState); }
    public static void notifyMtuChanged(BluetoothGatt gatt, int mtu, int status, OnBtBleListener l) { l.onMtuChanged(gatt, mtu, status); }
    public static void notifyServicesDiscovered(BluetoothGatt gatt, int status, OnBtBleListener l) { l.onServicesDiscovered(gatt, status); }
    public static void notifyReliableWriteCompleted(BluetoothGatt gatt, int status, OnBtBleListener l) { l.onReliableWriteCompleted(gatt, status); }
}

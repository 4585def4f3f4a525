// Stand-in for the vendor SDK's IBluetoothEventCallback: the Bluetooth events of the bluetooth_connect library.
package com.jieli.bluetooth_connect.interfaces.callback;

import android.bluetooth.BluetoothDevice;
import java.util.List;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.os.ParcelUuid;
import com.jieli.bluetooth_connect.bean.ErrorInfo;
import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;
import com.jieli.bluetooth_connect.bean.history.HistoryRecord;
import java.util.UUID;

public interface IBluetoothEventCallback {
    default void onAdapterStatus(boolean bEnabled, boolean bHfp) {}

    default void onDiscoveryStatus(boolean bDiscovery, boolean bBle) {}

    default void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) {}

    default void onSwitchConnectedDevice(BluetoothDevice device) {}

    default void onSppDataNotification(BluetoothDevice device, UUID uuid, byte[] data) {}

    default void onDeviceUuidsDiscovery(BluetoothDevice device, ParcelUuid[] uuids) {}

    default void onSppStatus(BluetoothDevice device, int status) {}

    default void onBleServiceDiscovery(BluetoothDevice device, int status, List<BluetoothGattService> serviceList) {}

    default void onBleNotificationStatus(BluetoothDevice device, UUID serviceUuid, UUID uuid, boolean enable) {}

    default void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID uuid, byte[] data) {}

    default void onBleWriteStatus(BluetoothDevice device, UUID serviceUuid, UUID uuid, byte[] data, int status) {}

    default void onBondStatus(BluetoothDevice device, int bondStatus) {}

    default void onHistoryRecordChange(int op, HistoryRecord device) {}

    default void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {}

    default void onBleConnection(BluetoothDevice device, int status) {}

    default void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {}

    default void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {}

    default void onHfpStatus(BluetoothDevice device, int status) {}

    default void onA2dpStatus(BluetoothDevice device, int status) {}

    default void onBtDeviceConnectStatus(BluetoothDevice device, int status) {}

    default void onConnection(BluetoothDevice device, int status) {}

    default void onError(ErrorInfo errorInfo) {}
}

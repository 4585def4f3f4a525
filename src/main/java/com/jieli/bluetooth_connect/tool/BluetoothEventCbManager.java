/*
 * Relays each IBluetoothEventCallback event to the callbacks this manager holds. It extends
 * BaseCbManager, typed on the same interface it implements, so one instance can stand in for code
 * that expects a single IBluetoothEventCallback. Each override wraps a call to the same method,
 * with the same arguments, in a lambda and passes it to the inherited callbackEvent. callbackEvent
 * alone decides which callbacks run and on what thread. No state is kept here, and no argument is
 * checked, copied or changed, so nulls, arrays and lists reach callbacks exactly as they were
 * received.
 */
package com.jieli.bluetooth_connect.tool;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.os.ParcelUuid;

import com.jieli.bluetooth_connect.bean.ErrorInfo;
import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;
import com.jieli.bluetooth_connect.bean.history.HistoryRecord;
import com.jieli.bluetooth_connect.interfaces.callback.IBluetoothEventCallback;

import java.util.List;
import java.util.UUID;

/**
 * 蓝牙事件回调管理类
 */
public class BluetoothEventCbManager extends BaseCbManager<IBluetoothEventCallback> implements IBluetoothEventCallback {

    @Override
    public void onAdapterStatus(boolean bEnabled, boolean bHfp) {
        // The lambda captures the two flags by value when the event fires, so a later adapter
        // change cannot alter what callbacks see for this event.
        callbackEvent(callback -> callback.onAdapterStatus(bEnabled, bHfp));
    }

    @Override
    public void onDiscoveryStatus(boolean bDiscovery, boolean bBle) {
        callbackEvent(callback -> callback.onDiscoveryStatus(bDiscovery, bBle));
    }

    @Override
    public void onDiscovery(BluetoothDevice device, BleScanMessage bleScanMessage) {
        callbackEvent(callback -> callback.onDiscovery(device, bleScanMessage));
    }

    @Override
    public void onSwitchConnectedDevice(BluetoothDevice device) {
        callbackEvent(callback -> callback.onSwitchConnectedDevice(device));
    }

    @Override
    public void onSppDataNotification(BluetoothDevice device, UUID uuid, byte[] data) {
        // The data array reference is captured, not copied, so every callback given this event
        // sees the same array; a callback that writes into it changes what later callbacks read.
        callbackEvent(callback -> callback.onSppDataNotification(device, uuid, data));
    }

    @Override
    public void onDeviceUuidsDiscovery(BluetoothDevice device, ParcelUuid[] uuids) {
        callbackEvent(callback -> callback.onDeviceUuidsDiscovery(device, uuids));
    }

    @Override
    public void onSppStatus(BluetoothDevice device, int status) {
        callbackEvent(callback -> callback.onSppStatus(device, status));
    }

    @Override
    public void onBleServiceDiscovery(BluetoothDevice device, int status, List<BluetoothGattService> serviceList) {
        // No filtering on status happens here: every status value, and a null or empty
        // serviceList, reaches callbacks unchanged.
        callbackEvent(callback -> callback.onBleServiceDiscovery(device, status, serviceList));
    }

    @Override
    public void onBleNotificationStatus(BluetoothDevice device, UUID serviceUuid, UUID uuid, boolean enable) {
        callbackEvent(callback -> callback.onBleNotificationStatus(device, serviceUuid, uuid, enable));
    }

    @Override
    public void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID uuid, byte[] data) {
        callbackEvent(callback -> callback.onBleDataNotification(device, serviceUuid, uuid, data));
    }

    @Override
    public void onBleWriteStatus(BluetoothDevice device, UUID serviceUuid, UUID uuid, byte[] data, int status) {
        // data and status travel together unchanged, so a callback can pair the write result with
        // the bytes it reports on.
        callbackEvent(callback -> callback.onBleWriteStatus(device, serviceUuid, uuid, data, status));
    }

    @Override
    public void onBondStatus(BluetoothDevice device, int bondStatus) {
        callbackEvent(callback -> callback.onBondStatus(device, bondStatus));
    }

    @Override
    public void onHistoryRecordChange(int op, HistoryRecord device) {
        callbackEvent(callback -> callback.onHistoryRecordChange(op, device));
    }

    @Override
    public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {
        callbackEvent(callback -> callback.onShowDialog(device, bleScanMessage));
    }

    @Override
    public void onBleConnection(BluetoothDevice device, int status) {
        callbackEvent(callback -> callback.onBleConnection(device, status));
    }

    @Override
    public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {
        callbackEvent(callback -> callback.onBleDataBlockChanged(device, block, status));
    }

    @Override
    public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
        // Unlike the other events this one carries the BluetoothGatt handle instead of a
        // BluetoothDevice; callbacks can obtain the device through gatt.getDevice().
        callbackEvent(callback -> callback.onConnectionUpdated(gatt, interval, latency, timeout, status));
    }

    @Override
    public void onHfpStatus(BluetoothDevice device, int status) {
        callbackEvent(callback -> callback.onHfpStatus(device, status));
    }

    @Override
    public void onA2dpStatus(BluetoothDevice device, int status) {
        callbackEvent(callback -> callback.onA2dpStatus(device, status));
    }

    @Override
    public void onBtDeviceConnectStatus(BluetoothDevice device, int status) {
        callbackEvent(callback -> callback.onBtDeviceConnectStatus(device, status));
    }

    @Override
    public void onConnection(BluetoothDevice device, int status) {
        callbackEvent(callback -> callback.onConnection(device, status));
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // Errors use the same callbackEvent path as ordinary events, so they follow the same
        // delivery rules and ordering.
        callbackEvent(callback -> callback.onError(errorInfo));
    }
}

/*
 * Routes a BLE data payload to one listener chosen by a route code. The payload is identified by
 * device, service UUID and characteristic UUID. onCallback casts the Object argument for that
 * route and forwards all four values in the order device, service, characteristic, data. Codes 0
 * to 2 use static helpers, and any other value calls onBleDataNotification directly.
 */
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener;
import com.jieli.bluetooth.tool.callback.BluetoothCallbackManager;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;
import com.jieli.bluetooth_connect.interfaces.callback.IBluetoothEventCallback;
import com.jieli.bluetooth_connect.tool.BleEventCbManager;
import com.jieli.bluetooth_connect.tool.BluetoothEventCbManager;

import java.util.UUID;

/**
 * 设备回调事件实现类
 */
public final class DeviceUuidBytesCallbackDispatcher
        implements BaseCbManager.CallbackImpl, CbBasicHelper.ICallbackHandler, com.jieli.bluetooth_connect.tool.BaseCbManager.CallbackImpl{

    public final int callbackType;
    public final BluetoothDevice device;
    public final UUID serviceUuid;
    /**
     * Stored by reference, so a change to the array before onCallback runs is what the listener
     * sees. Each call to onCallback passes that same array.
     */
    public final byte[] value;
    public final UUID characteristicUuid;

    /**
     * The constructor takes the characteristic UUID before the data, matching the order in which
     * they are forwarded.
     */
    public DeviceUuidBytesCallbackDispatcher(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] value, int callbackType) {
        this.callbackType = callbackType;
        this.device = device;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.value = value;
    }

    @Override
    public final void onCallback(Object callback) {
        // Only the listener type differs per route. The payload goes on unchanged, with no check
        // here for null UUIDs or an empty array.
        switch (callbackType) {
            case 0:
                OnBtBleListenerHelper.notifyBleData(this.device, this.serviceUuid, this.characteristicUuid, this.value, (OnBtBleListener) callback);
                break;

            case 1:
                BluetoothCallbackManager.notifyBleData(this.device, this.serviceUuid, this.characteristicUuid, this.value, (IBluetoothCallback) callback);
                break;

            case 2:
                BleEventCbManager.notifyBleData(this.device, this.serviceUuid, this.characteristicUuid, this.value, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) callback);
                break;

            // Codes 3 and above, and negative codes, cast to IBluetoothEventCallback.
            default:
                ((IBluetoothEventCallback) callback).onBleDataNotification(this.device, this.serviceUuid, this.characteristicUuid, this.value);
                break;
        }
    }
}

/*
 * Forwards a GATT characteristic change to one listener. Code 0 goes to this package's
 * OnBtBleListener helper, and any other value goes to the connect package's BleEventCbManager,
 * with only the gatt and characteristic carried.
 */
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener;
import com.jieli.bluetooth_connect.tool.BleEventCbManager;

/**
 * GATT 回调事件实现类
 */
public final class GattCharacteristicNotifyCallback implements BaseCbManager.CallbackImpl,
        com.jieli.bluetooth_connect.tool.BaseCbManager.CallbackImpl{

    /**
     * Only 0 is special; 1, 2 or a negative code all take the default route.
     */
    public final int callbackType;
    public final BluetoothGattCharacteristic characteristic;
    public final BluetoothGatt gatt;

    /**
     * Unlike the read and write dispatchers, no status is carried for change notifications.
     */
    public GattCharacteristicNotifyCallback(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                            int callbackType) {
        this.callbackType = callbackType;
        this.gatt = gatt;
        this.characteristic = characteristic;
    }

    @Override
    public final void onCallback(Object callback) {
        // In either branch, the cast throws ClassCastException when a non-null listener belongs to
        // the other family.
        switch (callbackType) {
            case 0:
                OnBtBleListenerHelper.notifyCharacteristicChanged(this.gatt, this.characteristic, (OnBtBleListener) callback);
                break;
            default:
                BleEventCbManager.notifyCharacteristicChanged(this.gatt, this.characteristic, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) callback);
                break;
        }
    }
}

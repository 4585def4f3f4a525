/*
 * Forwards the result of a GATT characteristic read or write, with its status, to one listener.
 * The route code chooses both the operation and the listener family. Codes 0 and 1 are read and
 * write for this package's OnBtBleListener, code 2 is a read for the connect package's listener,
 * and every other value is a write for that listener. The gatt, characteristic and status go
 * through unchanged.
 */
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener;
import com.jieli.bluetooth_connect.tool.BleEventCbManager;

/**
 * GATT 回调事件实现类
 */
public final class GattCharacteristicCallbackDispatcher implements BaseCbManager.CallbackImpl,
        com.jieli.bluetooth_connect.tool.BaseCbManager.CallbackImpl{

    /**
     * Unlike the device dispatchers, no route here calls the listener directly; all four go
     * through a helper.
     */
    public final int callbackType;
    public final BluetoothGattCharacteristic characteristic;
    public final BluetoothGatt gatt;
    /**
     * GATT status of the operation, passed as the third argument on every route.
     */
    public final int status;

    /**
     * The status comes before the route code in the arguments. The characteristic is kept by reference,
     * so later changes to it are visible to the listener.
     */
    public GattCharacteristicCallbackDispatcher(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status, int callbackType) {
        this.callbackType = callbackType;
        this.gatt = gatt;
        this.characteristic = characteristic;
        this.status = status;
    }

    @Override
    public final void onCallback(Object callback) {
        // For example, code 5 lands on the default branch and is reported as a characteristic
        // write to a connect-package listener.
        switch (callbackType) {
            case 0:
                OnBtBleListenerHelper.notifyCharacteristicRead(this.gatt, this.characteristic, this.status, (OnBtBleListener) callback);
                break;

            case 1:
                OnBtBleListenerHelper.notifyCharacteristicWrite(this.gatt, this.characteristic, this.status, (OnBtBleListener) callback);
                break;

            case 2:
                BleEventCbManager.notifyCharacteristicRead(this.gatt, this.characteristic, this.status, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) callback);
                break;

            default:
                BleEventCbManager.notifyCharacteristicWrite(this.gatt, this.characteristic, this.status, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) callback);
                break;
        }
    }
}

/*
 * Forwards a GATT event that carries only a status to one listener: either service discovery or a
 * completed reliable write. Codes 0 and 1 use this package's OnBtBleListener helper for discovery
 * and reliable write. Code 2 is discovery, and every other value is a reliable write, for the
 * connect package's listener.
 */
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothGatt;

import com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener;
import com.jieli.bluetooth_connect.tool.BleEventCbManager;

/**
 * GATT 回调事件实现类
 */
public final class GattIntCallbackDispatcher implements BaseCbManager.CallbackImpl,
        com.jieli.bluetooth_connect.tool.BaseCbManager.CallbackImpl{

    public final int callbackType;
    public final int status;
    /**
     * Passed on every route as the first argument, ahead of the status.
     */
    public final BluetoothGatt gatt;

    /**
     * The last argument is the route code, not a GATT value. The status is passed on unchanged on
     * every route.
     */
    public GattIntCallbackDispatcher(BluetoothGatt gatt, int status, int callbackType) {
        this.callbackType = callbackType;
        this.gatt = gatt;
        this.status = status;
    }

    @Override
    public final void onCallback(Object callback) {
        // For example, codes 3 and 9 both report a completed reliable write through
        // BleEventCbManager.
        switch (callbackType) {

            case 0:
                OnBtBleListenerHelper.notifyServicesDiscovered(this.gatt, this.status, (OnBtBleListener) callback);
                break;

            case 1:
                OnBtBleListenerHelper.notifyReliableWriteCompleted(this.gatt, this.status, (OnBtBleListener) callback);
                break;

            case 2:
                BleEventCbManager.notifyServicesDiscovered(this.gatt, this.status, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) callback);
                break;

            default:
                BleEventCbManager.notifyReliableWriteCompleted(this.gatt, this.status, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) callback);
                break;
        }
    }
}

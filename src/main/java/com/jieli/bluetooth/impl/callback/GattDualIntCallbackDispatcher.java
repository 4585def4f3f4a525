package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothGatt;

import com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener;
import com.jieli.bluetooth_connect.tool.BleEventCbManager;

/**
 * GATT 回调事件实现类
 */
public final class GattDualIntCallbackDispatcher implements BaseCbManager.CallbackImpl,
        com.jieli.bluetooth_connect.tool.BaseCbManager.CallbackImpl{

    public final int callbackType;
    public final int intValue1;
    public final int intValue2;
    public final BluetoothGatt gatt;

    /**
     * The argument order is (gatt, intValue1, intValue2, route). Swapping the last two int arguments still
     * compiles but changes both the event and its payload.
     */
    public GattDualIntCallbackDispatcher(BluetoothGatt gatt, int intValue1, int intValue2, int callbackType) {
        this.callbackType = callbackType;
        this.gatt = gatt;
        this.intValue1 = intValue1;
        this.intValue2 = intValue2;
    }

    @Override
    public final void onCallback(Object callback) {
        switch (callbackType) {
            case 0:
                // intValue2 is forwarded as the chosen event's third argument: the connection state,
                // MTU or RSSI value, depending on the code.
                OnBtBleListenerHelper.notifyConnectionStateChange(this.gatt, this.intValue1, this.intValue2, (OnBtBleListener) callback);
                break;

            case 1:
                OnBtBleListenerHelper.notifyMtuChanged(this.gatt, this.intValue1, this.intValue2, (OnBtBleListener) callback);
                break;

            case 2:
                BleEventCbManager.notifyConnectionStateChange(this.gatt, this.intValue1, this.intValue2, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) callback);
                break;

            case 3:
                BleEventCbManager.notifyMtuChanged(this.gatt, this.intValue1, this.intValue2, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) callback);
                break;

            // Codes 4 and above all report a remote RSSI read. This package's listener has no RSSI
            // route.
            default:
                BleEventCbManager.notifyReadRemoteRssi(this.gatt, this.intValue1, this.intValue2, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) callback);
                break;
        }
    }
}

/*
 * Forwards a GATT connection-parameter update, made of four integers plus the gatt, to one
 * listener. intValue1 to intValue4 are stored and passed in the same order on every route, so
 * listeners receive them in the order of the constructor arguments. Codes 0 to 2 go through static
 * helpers, and every other value calls onConnectionUpdated directly on an IBluetoothEventCallback.
 */
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothGatt;

import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener;
import com.jieli.bluetooth.tool.callback.BluetoothCallbackManager;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;
import com.jieli.bluetooth_connect.interfaces.callback.IBluetoothEventCallback;
import com.jieli.bluetooth_connect.tool.BleEventCbManager;
import com.jieli.bluetooth_connect.tool.BluetoothEventCbManager;

/**
 * GATT 回调事件实现类
 */
public final class GattQuadIntCallbackDispatcher implements BaseCbManager.CallbackImpl
        , CbBasicHelper.ICallbackHandler,
        com.jieli.bluetooth_connect.tool.BaseCbManager.CallbackImpl{

    public final int callbackType;
    public final int intValue1;
    public final int intValue2;
    public final int intValue3;
    public final BluetoothGatt gatt;
    public final int intValue4;

    /**
     * The route code is the sixth and last argument. Swapping it with intValue4 still compiles but
     * changes both the route and the last forwarded value.
     */
    public GattQuadIntCallbackDispatcher(BluetoothGatt gatt, int intValue1, int intValue2, int intValue3, int intValue4, int callbackType) {
        this.callbackType = callbackType;
        this.gatt = gatt;
        this.intValue1 = intValue1;
        this.intValue2 = intValue2;
        this.intValue3 = intValue3;
        this.intValue4 = intValue4;
    }

    @Override
    public final void onCallback(Object callback) {
        // A non-null listener that does not implement the route's interface makes the cast throw
        // ClassCastException before any call.
        switch (callbackType) {
            case 0:
                OnBtBleListenerHelper.notifyConnectionUpdated(this.gatt, this.intValue1, this.intValue2, this.intValue3, this.intValue4, (OnBtBleListener) callback);
                break;

            case 1:
                BluetoothCallbackManager.notifyConnectionUpdated(this.gatt, this.intValue1, this.intValue2, this.intValue3, this.intValue4, (IBluetoothCallback) callback);
                break;

            case 2:
                BleEventCbManager.notifyConnectionUpdated(this.gatt, this.intValue1, this.intValue2, this.intValue3, this.intValue4, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) callback);
                break;

            // Codes 3 and higher, and negative codes, reach this branch. For example, code 3 calls
            // onConnectionUpdated with gatt, intValue1, intValue2, intValue3 and intValue4.
            default:
                ((IBluetoothEventCallback) callback).onConnectionUpdated(this.gatt, this.intValue1, this.intValue2, this.intValue3, this.intValue4);
                break;
        }
    }
}

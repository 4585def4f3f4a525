/*
 * Routes a device event carrying two integers to one listener, choosing the notifier by a route
 * code fixed at construction. onCallback casts the Object argument to the listener interface of
 * that route. On every route it forwards the device, intValue1 and intValue2 in that order, so the
 * pair keeps its order from constructor to listener. Codes 0 to 3 go through static helpers, and
 * any other value calls onBleDataBlockChanged on the listener directly.
 */
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener;
import com.jieli.bluetooth.interfaces.rcsp.callback.IRcspEventListener;
import com.jieli.bluetooth.tool.callback.BluetoothCallbackManager;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;
import com.jieli.bluetooth.tool.callback.RcspEventListenerManager;
import com.jieli.bluetooth_connect.interfaces.callback.IBluetoothEventCallback;
import com.jieli.bluetooth_connect.tool.BleEventCbManager;
import com.jieli.bluetooth_connect.tool.BluetoothEventCbManager;

/**
 * 设备回调事件实现类
 */
public final class DeviceIntCallbackDispatcher implements BaseCbManager.CallbackImpl,
        CbBasicHelper.ICallbackHandler, com.jieli.bluetooth_connect.tool.BaseCbManager.CallbackImpl {

    /**
     * Read only by onCallback. Codes above 3 and negative codes all take the default branch.
     */
    public final int callbackType;
    public final int intValue1;
    public final BluetoothDevice device;
    public final int intValue2;

    /**
     * The argument order is (device, intValue1, intValue2, route), so the intValue2 field comes
     * from the third argument.
     */
    public DeviceIntCallbackDispatcher(BluetoothDevice device, int intValue1, int intValue2, int callbackType) {
        this.callbackType = callbackType;
        this.device = device;
        this.intValue1 = intValue1;
        this.intValue2 = intValue2;
    }

    @Override
    public final void onCallback(Object callback) {

        // A non-null listener whose type does not match the route makes the cast throw
        // ClassCastException.
        switch (callbackType) {
            case 0:
                OnBtBleListenerHelper.notifyDeviceStatus(this.device, this.intValue1, this.intValue2, (OnBtBleListener) callback);
                break;

            case 1:
                BluetoothCallbackManager.notifyDeviceStatus(this.device, this.intValue1, this.intValue2, (IBluetoothCallback) callback);
                break;

            // The one RCSP route here: the two integers go to notifyHighAndBassChange for an
            // IRcspEventListener.
            case 2:
                RcspEventListenerManager.notifyHighAndBassChange(this.device, this.intValue1, this.intValue2, (IRcspEventListener) callback);
                break;

            case 3:
                BleEventCbManager.notifyDeviceStatus(this.device, this.intValue1, this.intValue2, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) callback);
                break;

            // For example, a code of 4 casts to IBluetoothEventCallback and hands device,
            // intValue1 and intValue2 straight to onBleDataBlockChanged.
            default:
                ((IBluetoothEventCallback) callback).onBleDataBlockChanged(this.device, this.intValue1, this.intValue2);
                break;
        }
    }
}

/*
 * Carries one Bluetooth device and a route code, and forwards that device to a single listener
 * each time onCallback is invoked. The route code is fixed at construction. It picks both the
 * interface the Object argument is cast to and the notifier that receives the device. Codes 0 to
 * 10 each have their own route, and every other value falls through to the SPP event route. Both
 * fields are final, so one instance can be given any number of listeners in turn, and each call
 * passes the same device. The class implements the callback interfaces of both the bluetooth and
 * bluetooth_connect packages, so it can be passed wherever any of the three is expected.
 */
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtSppListener;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspCallback;
import com.jieli.bluetooth.tool.callback.BluetoothCallbackManager;
import com.jieli.bluetooth.tool.callback.BtManagerCallbackHelper;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;
import com.jieli.bluetooth_connect.interfaces.callback.IBluetoothEventCallback;
import com.jieli.bluetooth_connect.tool.BleEventCbManager;
import com.jieli.bluetooth_connect.tool.BluetoothEventCbManager;
import com.jieli.bluetooth_connect.tool.SppEventCbManager;

/**
 * 设备回调事件实现类
 */
public final class DeviceCallbackDispatcher
        implements BaseCbManager.CallbackImpl, CbBasicHelper.ICallbackHandler, com.jieli.bluetooth_connect.tool.BaseCbManager.CallbackImpl {

    /**
     * Read only by the switch in onCallback. A wrong value sends the device to another notifier,
     * or makes the cast fail for the listener actually passed.
     */
    public final int callbackType;
    /**
     * Passed unchanged on every route. No null check is made here, so a null device reaches the
     * notifier as given.
     */
    public final BluetoothDevice device;
    public DeviceCallbackDispatcher(BluetoothDevice device, int callbackType) {
        this.callbackType = callbackType;
        this.device = device;
    }

    @Override
    public final void onCallback(Object callback) {

        // Each case casts the same Object to the interface its notifier expects. A non-null
        // listener of another type throws ClassCastException before anything is notified. For
        // example, codes 3, 4 and 5 all cast to IBluetoothCallback, then call the event, state and
        // switch notifiers respectively.
        switch (callbackType) {
            case 0:
                OnBtBleListenerHelper.notifyDeviceEvent(this.device, (OnBtBleListener) callback);
                break;

            case 1:
                OnBtSppListenerHelper.notifyDeviceEvent(this.device, (OnBtSppListener) callback);
                break;

            // The only route to an RCSP callback in this class.
            case 2:
                OnRcspCallbackManager.notifyDeviceEvent(this.device, (OnRcspCallback) callback);
                break;

            case 3:
                BluetoothCallbackManager.notifyDeviceEvent(this.device, (IBluetoothCallback) callback);
                break;

            case 4:
                BluetoothCallbackManager.notifyDeviceStateEvent(this.device, (IBluetoothCallback) callback);
                break;

            case 5:
                BluetoothCallbackManager.notifyDeviceSwitchEvent(this.device, (IBluetoothCallback) callback);
                break;

            // Codes 6 to 8 share the IBluetoothEventListener cast and go to the VAD-end,
            // switch-connected-device and discovery helpers.
            case 6:
                BtManagerCallbackHelper.notifyDeviceVadEnd(this.device, (IBluetoothEventListener) callback);
                break;

            case 7:
                BtManagerCallbackHelper.notifySwitchConnectedDevice(this.device, (IBluetoothEventListener) callback);
                break;

            case 8:
                BtManagerCallbackHelper.notifyDiscoveryDevice(this.device, (IBluetoothEventListener) callback);
                break;

            // Code 9, code 10 and the default use the bluetooth_connect listener types. Those
            // types share simple names with this package's listeners, which is why they are
            // written fully qualified.
            case 9:
                BleEventCbManager.notifyDeviceEvent(this.device, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) callback);
                break;

            // The only route that calls the listener itself rather than going through a helper.
            case 10:
                ((IBluetoothEventCallback) callback).onSwitchConnectedDevice(this.device);
                break;

            // Catches 11 and every other unlisted value, negatives included. A code of 12, for
            // example, still casts to the connect OnBtSppListener and reaches SppEventCbManager.
            default:
                SppEventCbManager.notifyDeviceEvent(this.device, (com.jieli.bluetooth_connect.interfaces.listener.OnBtSppListener) callback);
                break;
        }
    }
}

/*
 * Forwards a change in BLE notification state for one characteristic to one listener, with the
 * route code picking the listener type and the notifier. Device, service UUID, characteristic UUID
 * and the enabled flag are passed in that order on every route. Codes 0 to 2 use static helpers,
 * and every other value calls onBleNotificationStatus on the listener itself.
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
public final class DeviceUuidFlagCallbackDispatcher
        implements BaseCbManager.CallbackImpl, CbBasicHelper.ICallbackHandler, com.jieli.bluetooth_connect.tool.BaseCbManager.CallbackImpl{

    public final int callbackType;
    public final UUID serviceUuid;
    public final BluetoothDevice device;
    /**
     * Forwarded as given; true and false take the same route.
     */
    public final boolean enabled;
    public final UUID characteristicUuid;

    /**
     * Argument order matches the forwarding order, with the route code last.
     */
    public DeviceUuidFlagCallbackDispatcher(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, boolean enabled, int callbackType) {
        this.callbackType = callbackType;
        this.device = device;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.enabled = enabled;
    }

    @Override
    public final void onCallback(Object callback) {
        // A non-null listener that does not implement the route's interface throws
        // ClassCastException at the cast.
        switch (callbackType) {
            case 0:
                OnBtBleListenerHelper.notifyBleNotificationStatus(this.device, this.serviceUuid, this.characteristicUuid, this.enabled, (OnBtBleListener) callback);
                break;

            case 1:
                BluetoothCallbackManager.notifyBleNotificationStatus(this.device, this.serviceUuid, this.characteristicUuid, this.enabled, (IBluetoothCallback) callback);
                break;

            case 2:
                BleEventCbManager.notifyBleNotificationStatus(this.device, this.serviceUuid, this.characteristicUuid, this.enabled, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) callback);
                break;

            // For example, code 3 casts to IBluetoothEventCallback, and so do 7 and -1.
            default:
                ((IBluetoothEventCallback) callback).onBleNotificationStatus(this.device, this.serviceUuid, this.characteristicUuid, this.enabled);
                break;
        }
    }
}

// Stand-in for the vendor SDK's DeviceErrorCallbackEvent: a pair error of a device, for the pair listeners.
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDevicePairListener;

public final class DeviceErrorCallbackEvent implements BaseCbManager.CallbackImpl {
    private final BluetoothDevice device;
    private final BaseError error;

    public DeviceErrorCallbackEvent(BluetoothDevice device, BaseError error, int type) {
        this.device = device;
        this.error = error;
    }

    @Override
    public void onCallback(Object listener) {
        OnBtDevicePairListenerHelper.notifyPairError(device, error, (OnBtDevicePairListener) listener);
    }
}

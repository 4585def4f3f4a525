/*
 * Holds one EQ update for one Bluetooth device and, when given a listener, forwards the device and
 * EQ info to RcspEventListenerManager as either a sound-card EQ change or a general EQ change,
 * chosen by the type fixed at construction.
 */
package com.jieli.bluetooth.tool.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.interfaces.rcsp.callback.IRcspEventListener;

public final class EqUpdateHandler implements CbBasicHelper.ICallbackHandler {
    public final BluetoothDevice device;
    public final EqInfo eqInfo;
    // selects which notification is dispatched
    public final int type;

    public EqUpdateHandler(BluetoothDevice bluetoothDevice, EqInfo info, int type) {
        this.type = type;
        this.device = bluetoothDevice;
        this.eqInfo = info;
    }

    @Override
    public final void onCallback(Object obj) {
        // Only 0 reports a sound-card EQ change; every other value reports a general EQ change.
        switch (type) {
            case 0:
                RcspEventListenerManager.notifySoundCardEqChange(device, eqInfo, (IRcspEventListener) obj);
                return;
            default:
                RcspEventListenerManager.notifyEqChange(device, eqInfo, (IRcspEventListener) obj);
                return;
        }
    }
}

/*
 * Holds one on/off flag for one Bluetooth device and, when given a listener, reports it either as
 * an AUX status change to an RCSP listener or as a TWS status change to a TWS listener, depending
 * on the type fixed at construction.
 */
package com.jieli.bluetooth.tool.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.interfaces.rcsp.callback.IRcspEventListener;
import com.jieli.bluetooth.interfaces.rcsp.callback.ITwsEventListener;

public final class FlagUpdateHandler implements CbBasicHelper.ICallbackHandler {
    public final BluetoothDevice device;
    public final boolean enabled;
    // selects which notification is dispatched
    public final int type;

    public FlagUpdateHandler(BluetoothDevice bluetoothDevice, int type, boolean enabled) {
        this.type = type;
        this.device = bluetoothDevice;
        this.enabled = enabled;
    }

    @Override
    public final void onCallback(Object obj) {
        // The cast of obj follows type: 0 needs an IRcspEventListener and any other value an
        // ITwsEventListener, so a listener of the wrong kind throws ClassCastException here.
        switch (type) {
            case 0:
                RcspEventListenerManager.notifyAuxStatusChange(device, enabled, (IRcspEventListener) obj);
                return;
            default:
                TwsEventListenerHelper.notifyTwsStatusChange(device, enabled, (ITwsEventListener) obj);
                return;
        }
    }
}

/*
 * Holds a list for one Bluetooth device and, when given an RCSP listener, forwards it to
 * RcspEventListenerManager as an FM channel list, an alarm default-bell list or a voice-mode list,
 * chosen by the type fixed at construction.
 */
package com.jieli.bluetooth.tool.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.interfaces.rcsp.callback.IRcspEventListener;

import java.util.List;

public final class ListenerUpdateHandler implements CbBasicHelper.ICallbackHandler {
    public final BluetoothDevice device;
    /**
     * Raw list passed on as is; the element type it must hold is set by the notification that type
     * selects.
     */
    public final List listeners;
    // selects which notification is dispatched
    public final int type;

    public ListenerUpdateHandler(BluetoothDevice bluetoothDevice, int type, List list) {
        this.type = type;
        this.device = bluetoothDevice;
        this.listeners = list;
    }

    @Override
    public final void onCallback(Object obj) {
        // 0 and 1 are matched exactly; every other value, negatives included, falls through to the
        // voice-mode list.
        switch (type) {
            case 0:
                RcspEventListenerManager.notifyFmChannelsChange(device, listeners, (IRcspEventListener) obj);
                return;
            case 1:
                RcspEventListenerManager.notifyAlarmDefaultBellListChange(device, listeners, (IRcspEventListener) obj);
                return;
            default:
                RcspEventListenerManager.notifyVoiceModeList(device, listeners, (IRcspEventListener) obj);
                return;
        }
    }
}

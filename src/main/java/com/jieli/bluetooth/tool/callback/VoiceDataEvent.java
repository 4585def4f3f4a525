/*
 * Holds one VoiceData event and, when applied to a listener, uses its type to pick which helper's
 * static notify method to call: type 0 goes to BluetoothCallbackManager, any other type to
 * BtManagerCallbackHelper.
 */
package com.jieli.bluetooth.tool.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.VoiceData;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;

public final class VoiceDataEvent implements CbBasicHelper.ICallbackHandler {
    public final int type;
    public final BluetoothDevice device;
    public final VoiceData voiceData;

    public VoiceDataEvent(BluetoothDevice device, VoiceData voiceData, int type) {
        this.type = type;
        this.device = device;
        this.voiceData = voiceData;
    }

    @Override
    public final void onCallback(Object listener) {
        // Type 0 targets an IBluetoothCallback, any other type an IBluetoothEventListener
        switch (type) {
            case 0:
                // The cast throws ClassCastException if the listener is not an IBluetoothCallback,
                // so the type must match the listeners the event reaches.
                BluetoothCallbackManager.notifyDeviceVoiceDataObject(device, voiceData, (IBluetoothCallback) listener);
                break;
            default:
                BtManagerCallbackHelper.notifyDeviceVoiceDataObject(device, voiceData, (IBluetoothEventListener) listener);
                break;
        }
    }
}

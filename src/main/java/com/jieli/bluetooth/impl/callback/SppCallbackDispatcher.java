/*
 * Delivers one received SPP data packet, identified by device and UUID, to a single listener
 * passed to onCallback; it can serve as the callback for either BaseCbManager variant. The action
 * code picks the listener type: 0 goes through OnBtSppListenerHelper, 1 calls
 * IBluetoothEventCallback directly, and any other value goes through SppEventCbManager.
 */
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.interfaces.bluetooth.OnBtSppListener;
import com.jieli.bluetooth_connect.interfaces.callback.IBluetoothEventCallback;
import com.jieli.bluetooth_connect.tool.BluetoothEventCbManager;
import com.jieli.bluetooth_connect.tool.SppEventCbManager;

import java.util.UUID;

/**
 * Forwards received SPP data to a listener; the action selects the listener type and handler.
 */
public final class SppCallbackDispatcher implements BaseCbManager.CallbackImpl, com.jieli.bluetooth_connect.tool.BaseCbManager.CallbackImpl {
    public final int action;
    public final BluetoothDevice device;
    /**
     * Stored by reference, so every listener notified by this instance sees the same array.
     */
    public final byte[] data;
    public final UUID uuid;

    /**
     * Parameter order differs from field order, with action last, so callers must not mix it up
     * with the BtCallbackDispatcher layout.
     */
    public SppCallbackDispatcher(BluetoothDevice bluetoothDevice, UUID uuid, byte[] data, int action) {
        this.action = action;
        this.device = bluetoothDevice;
        this.uuid = uuid;
        this.data = data;
    }

    @Override
    public final void onCallback(Object obj) {
        // obj must match the type the action expects, or the cast throws ClassCastException.
        switch (this.action) {
            case 0:
                OnBtSppListenerHelper.notifySppDataNotification(this.device, this.uuid, this.data, (OnBtSppListener) obj);
                return;
            case 1:
                ((IBluetoothEventCallback) obj).onSppDataNotification(this.device, this.uuid, this.data);
                return;
            default:
                SppEventCbManager.postSppDataNotification(this.device, this.uuid, this.data, (com.jieli.bluetooth_connect.interfaces.listener.OnBtSppListener) obj);
                return;
        }
    }
}

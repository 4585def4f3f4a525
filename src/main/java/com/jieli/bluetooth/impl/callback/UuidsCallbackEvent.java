/*
 * Carries a device and its discovered service UUIDs to one of five listener interfaces. A helper
 * builds it with a type code. onCallback casts the listener to the interface for that code and
 * forwards the same device and array, so every listener that receives it gets the same array
 * reference.
 */
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import com.jieli.bluetooth.interfaces.bluetooth.OnBrEdrListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDevicePairListener;
import com.jieli.bluetooth.tool.callback.BluetoothCallbackManager;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;
import com.jieli.bluetooth_connect.interfaces.callback.IBluetoothEventCallback;
import com.jieli.bluetooth_connect.tool.BluetoothEventCbManager;
import com.jieli.bluetooth_connect.tool.BrEdrEventCbManager;

/**
 * Uuid回调事件
 *
 */
public final class UuidsCallbackEvent implements BaseCbManager.CallbackImpl, CbBasicHelper.ICallbackHandler, com.jieli.bluetooth_connect.tool.BaseCbManager.CallbackImpl {
    public final int eventType;
    public final BluetoothDevice device;
    /**
     * Kept as given; a null array is forwarded as is.
     */
    public final ParcelUuid[] uuids;

    public UuidsCallbackEvent(BluetoothDevice device, ParcelUuid[] uuids, int type) {
        this.eventType = type;
        this.device = device;
        this.uuids = uuids;
    }

    /**
     * Code 0 comes from OnBrEdrListenerHelper and code 1 from OnBtDevicePairListenerHelper. A
     * listener of the wrong interface for the code throws ClassCastException.
     */
    @Override
    public final void onCallback(Object listener) {
        switch (eventType) {
            case 0:
                OnBrEdrListenerHelper.notifyDeviceUuids(this.device, this.uuids, (OnBrEdrListener) listener);
                break;
            case 1:
                OnBtDevicePairListenerHelper.notifyDeviceUuids(this.device, this.uuids, (OnBtDevicePairListener) listener);
                break;
            case 2:
                BluetoothCallbackManager.notifyDeviceUuids(this.device, this.uuids, (IBluetoothCallback) listener);
                break;
            case 3:
                ((IBluetoothEventCallback) listener).onDeviceUuidsDiscovery(this.device, this.uuids);
                break;
            // Codes above 3, and negative codes, reach the bluetooth_connect OnBrEdrListener.
            default:
                ((com.jieli.bluetooth_connect.interfaces.listener.OnBrEdrListener) listener).onDeviceUuids(this.device, this.uuids);
                break;
        }
    }
}

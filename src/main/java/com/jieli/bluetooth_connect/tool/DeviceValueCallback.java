/*
 * Carries a Bluetooth device and an integer status value to a listener chosen at construction by a
 * type code. onCallback casts the received object to the interface that code selects and forwards
 * the device and value to one of its methods. Codes 0–4 go to IBluetoothEventCallback, 5–7 to
 * OnBrEdrListener, and any other code to OnBtDevicePairListener.
 */
package com.jieli.bluetooth_connect.tool;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth_connect.interfaces.callback.IBluetoothEventCallback;
import com.jieli.bluetooth_connect.interfaces.listener.OnBrEdrListener;
import com.jieli.bluetooth_connect.interfaces.listener.OnBtDevicePairListener;

public final class DeviceValueCallback implements BaseCbManager.CallbackImpl {
    // Selects which manager method the callback is dispatched to
    public final int type;
    public final BluetoothDevice device;
    public final int value;

    public DeviceValueCallback(BluetoothDevice device, int value, int type) {
        this.type = type;
        this.device = device;
        this.value = value;
    }

    @Override
    public final void onCallback(Object o) {
        // The cast depends on type, so the caller must pass an object that implements the
        // interface for that code, or the cast throws ClassCastException.
        switch (type) {
            case 0:
                ((IBluetoothEventCallback) o).onA2dpStatus(device, value);
                return;
            case 1:
                ((IBluetoothEventCallback) o).onBleConnection(device, value);
                return;
            case 2:
                ((IBluetoothEventCallback) o).onBondStatus(device, value);
                return;
            case 3:
                ((IBluetoothEventCallback) o).onSppStatus(device, value);
                return;
            case 4:
                ((IBluetoothEventCallback) o).onBtDeviceConnectStatus(device, value);
                return;
            case 5:
                ((OnBrEdrListener) o).onBrEdrConnection(device, value);
                return;
            case 6:
                ((OnBrEdrListener) o).onA2dpStatus(device, value);
                return;
            case 7:
                ((OnBrEdrListener) o).onHfpStatus(device, value);
                return;
            // Every code outside 0–7 reaches this branch, including negative ones: type 8 and type
            // -1 both call onBtDeviceBond.
            default:
                ((OnBtDevicePairListener) o).onBtDeviceBond(device, value);
                return;
        }
    }
}

/*
 * Wraps one BluetoothDevice in a final field set at construction.
 */
package ble;

import android.bluetooth.BluetoothDevice;

public final class BleDevice {
    public final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }
}

/*
 * Wraps a BluetoothAdapter reference that is fixed at construction and may be null.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;

/** The system's Bluetooth adapter, null where the device has none. */
public final class AdapterHolder {
    public final BluetoothAdapter adapter;

    public AdapterHolder(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }
}

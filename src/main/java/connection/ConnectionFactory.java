/*
 * Builds BleDevice wrappers for MAC addresses by asking the adapter kept in the shared
 * AdapterHolder for the remote device.
 */
package connection;

import ble.BleDevice;
import bluetooth.AdapterHolder;

/** Makes the device for a MAC address from the adapter; a malformed address throws IllegalArgumentException. */
public final class ConnectionFactory {
    public final AdapterHolder adapterHolder;

    public ConnectionFactory(AdapterHolder adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    public BleDevice create(String macAddress) {
        // The adapter is read from the holder on every call, so it must be non-null whenever
        // create runs.
        return new BleDevice(adapterHolder.adapter.getRemoteDevice(macAddress));
    }
}

/*
 * Declares one abstract lookup that returns a BleDevice for an address string.
 */
package ble;

public abstract class BleClientFactory {
    public abstract BleDevice getDevice(String macAddress);
}

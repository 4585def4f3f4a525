// Stand-in for the vendor SDK's BluetoothOption: the connection options the app sets.
package com.jieli.bluetooth.bean;

public class BluetoothOption {
    private boolean reconnect;
    private boolean mandatoryUseBLE;
    private int priority;
    private long reconnectDelay;

    public static BluetoothOption createDefaultOption() {
        return new BluetoothOption();
    }

    public BluetoothOption setReconnect(boolean reconnect) { this.reconnect = reconnect; return this; }

    public BluetoothOption setMandatoryUseBLE(boolean mandatoryUseBLE) { this.mandatoryUseBLE = mandatoryUseBLE; return this; }

    public BluetoothOption setPriority(int priority) { this.priority = priority; return this; }

    public BluetoothOption setReconnectDelay(long reconnectDelay) { this.reconnectDelay = reconnectDelay; return this; }

    public boolean isReconnect() { return reconnect; }

    public boolean isMandatoryUseBLE() { return mandatoryUseBLE; }

    public int getPriority() { return priority; }

    public long getReconnectDelay() { return reconnectDelay; }
}

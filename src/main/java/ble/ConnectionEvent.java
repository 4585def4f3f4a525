/*
 * Pairs a device id with a ConnectionState in final fields set at construction.
 */
package ble;

public final class ConnectionEvent {
    public final String deviceId;
    public final ConnectionState state;

    public ConnectionEvent(String deviceId, ConnectionState state) {
        this.deviceId = deviceId;
        this.state = state;
    }
}

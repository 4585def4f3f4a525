/*
 * Holds a client and options as untyped final fields.
 */
package ble;

public final class ConnectionParams {
    public final Object client;
    public final Object options;

    public ConnectionParams(Object client, Object options) {
        this.client = client;
        this.options = options;
    }
}

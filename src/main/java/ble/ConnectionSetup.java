/*
 * Holds a client and options as untyped final fields set at construction.
 */
package ble;

public final class ConnectionSetup {
    public final Object client;
    public final Object options;

    public ConnectionSetup(Object client, Object options) {
        this.client = client;
        this.options = options;
    }
}

/*
 * Wraps one client object of any type in a final field set at construction.
 */
package ble;

public final class ClientWrapper {
    public final Object client;

    public ClientWrapper(Object client) {
        this.client = client;
    }
}

/*
 * Wraps one client object of any type in a final field.
 */
package ble;

public final class ClientHolder {
    public final Object client;

    public ClientHolder(Object client) {
        this.client = client;
    }
}

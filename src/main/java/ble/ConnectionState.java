/*
 * Four connection states, whose ordinals run 0 to 3 in the order listed.
 */
package ble;

public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}

/*
 * An empty interface with no methods.
 */
package ble;

public interface ClientState {}

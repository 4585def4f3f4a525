/*
 * One method, get, returns an untyped object.
 */
package ble;

public interface ServicesProvider {
    Object get();
}

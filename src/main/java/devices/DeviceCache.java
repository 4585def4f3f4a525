/*
 * An empty interface; implementers gain a shared type and nothing else.
 */
package devices;

public interface DeviceCache {}

/*
 * Has no methods; any class may implement it as a type tag.
 */
package devices;

public interface DeviceScheduler {}

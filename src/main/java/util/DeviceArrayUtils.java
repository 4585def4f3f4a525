/*
 * containsDevice matches with equals and needs a non-null array.
 */
package util;

import android.media.AudioDeviceInfo;

public final class DeviceArrayUtils {
    /**
     * Whether the device is one of the devices; false for a null device.
     */
    public static boolean containsDevice(AudioDeviceInfo[] devices, AudioDeviceInfo device) {
        if (device == null) return false;
        for (AudioDeviceInfo d : devices) {
            if (device.equals(d)) return true;
        }
        return false;
    }

    /** Integer division rounded up, e.g. 691200 / 1920 = 360 and 7 / 2 = 4. */
    public static int divide(int dividend, int divisor) {
        // Needs a positive divisor. For example, -7 / 2 gives floorDiv(-6, 2) = -3, the ceiling of
        // -3.5.
        return Math.floorDiv(dividend + divisor - 1, divisor);
    }
}

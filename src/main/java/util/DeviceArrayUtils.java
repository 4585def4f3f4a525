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
}

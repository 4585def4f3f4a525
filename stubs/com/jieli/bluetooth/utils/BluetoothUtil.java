// Stand-in for the vendor SDK's BluetoothUtil: device comparison, profile lookup and state names.
package com.jieli.bluetooth.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.ParcelUuid;
import java.util.UUID;

public final class BluetoothUtil {
    private BluetoothUtil() {}

    /** Same address, or both null. */
    public static boolean deviceEquals(BluetoothDevice a, BluetoothDevice b) {
        return a == null ? b == null : b != null && a.getAddress().equals(b.getAddress());
    }

    /** Whether the device's known UUIDs hold the profile. */
    public static boolean deviceHasProfile(Context context, BluetoothDevice device, UUID profile) {
        ParcelUuid[] uuids = device == null ? null : device.getUuids();
        if (uuids == null) return false;
        for (ParcelUuid uuid : uuids) if (uuid.getUuid().equals(profile)) return true;
        return false;
    }

    public static String printConnectionState(int state) {
        switch (state) {
            case 0: return "disconnected";
            case 1: return "connected";
            case 2: return "failed";
            case 3: return "connecting";
            default: return "unknown(" + state + ")";
        }
    }

    public static String printBoundState(int state) {
        switch (state) {
            case BluetoothDevice.BOND_NONE: return "none";
            case BluetoothDevice.BOND_BONDING: return "bonding";
            case BluetoothDevice.BOND_BONDED: return "bonded";
            default: return "unknown(" + state + ")";
        }
    }
}

/*
 * Holds the API level in a public mutable static field that callers can set.
 */
package common;

import android.os.Build;

public final class DeviceArrayUtils {
    /** The API level the code branches on; Build.VERSION.SDK_INT unless set otherwise. */
    public static int sdkInt = Build.VERSION.SDK_INT;
}

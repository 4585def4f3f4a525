// Stand-in for the vendor SDK's JL_Log: the SDK's log switch and its debug lines, on android.util.Log.
package com.jieli.bluetooth.utils;

import android.content.Context;
import android.util.Log;

public final class JL_Log {
    private static boolean enabled;

    private JL_Log() {}

    public static void configureLog(Context context, boolean isLog, boolean isSaveFile) {
        enabled = isLog;
    }

    public static void d(String tag, String method, String message) {
        if (enabled) Log.d(tag, method + ": " + message);
    }
}

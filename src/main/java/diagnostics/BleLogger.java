/*
 * Writes each message to Logcat at debug level under the fixed tag RxBle.
 */
package diagnostics;

import android.util.Log;

public final class BleLogger {
    public static void log(String message) {
        Log.d("RxBle", message);
    }
}

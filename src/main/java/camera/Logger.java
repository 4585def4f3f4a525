/*
 * Debug lines use the fixed CameraX tag; errors take a caller's tag and throwable.
 */
package camera;

import android.util.Log;

public final class Logger {
    public static void d(String message) {
        Log.d("CameraX", message);
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}

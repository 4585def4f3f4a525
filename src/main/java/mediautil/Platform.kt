/*
 * sdkInt reads Build.VERSION.SDK_INT on every access instead of storing it.
 */
package mediautil

import android.os.Build

object Platform {
    /** The SDK level the app runs on. */
    @JvmStatic
    val sdkInt: Int
        get() = Build.VERSION.SDK_INT
}

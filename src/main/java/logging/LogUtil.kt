/*
 * Logs a warning with its throwable through android.util.Log, made static for Java callers.
 */
package logging

import android.util.Log

object LogUtil {
    @JvmStatic
    fun warn(tag: String, message: String, t: Throwable) {
        Log.w(tag, message, t)
    }
}

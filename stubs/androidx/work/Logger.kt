// Stand-in for WorkManager's Logger: the shared instance and its "WM-" log tags.
package androidx.work

import android.util.Log

open class Logger {
    fun debug(tag: String, message: String) {
        // This ignores any configured minimum logging level, which WorkManager's logger honours.
        Log.d(tag, message)
    }

    companion object {
        private val instance = Logger()

        @JvmStatic
        fun get(): Logger = instance

        /** "WM-" and the tag, cut so that the whole stays within Android's 23-character tag limit. */
        @JvmStatic
        fun tagWithPrefix(tag: String): String = "WM-" + tag.take(20)
    }
}

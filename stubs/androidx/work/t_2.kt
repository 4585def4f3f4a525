// Stands in for WorkManager's Logger (obfuscated t_2): c() gives the shared logger.
package androidx.work

import android.util.Log

open class t_2 {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    companion object {
        private val logger = t_2()

        @JvmStatic
        fun c(): t_2 = logger
    }
}

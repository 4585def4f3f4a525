// Stands in for an obfuscated helper (k_2) of two roles: G(launcher, context) removes a flutter_stripe launcher's fragment;
// E() and m() are CameraX's executors (run at once on the caller's thread; post to the main thread).
package org.slf4j.helpers

import com.reactnativestripesdk.q_2

object k_2 {
    @JvmStatic
    fun G(launcher: q_2, context: Any?) {
        launcher.attached = false
    }

    @JvmStatic
    fun E(): java.util.concurrent.Executor = java.util.concurrent.Executor { it.run() }

    @JvmStatic
    fun m(): java.util.concurrent.Executor {
        val handler = android.os.Handler(android.os.Looper.getMainLooper())
        return java.util.concurrent.Executor { handler.post(it) }
    }
}

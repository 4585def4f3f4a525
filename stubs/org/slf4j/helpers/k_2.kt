// Stands in for an obfuscated flutter_stripe helper (k_2): G(launcher, context) removes the launcher's fragment.
package org.slf4j.helpers

import com.reactnativestripesdk.q_2

object k_2 {
    @JvmStatic
    fun G(launcher: q_2, context: Any?) {
        launcher.attached = false
    }
}

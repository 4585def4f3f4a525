// Stand-in for androidx.core's WindowInsetsCompat implementation (obfuscated name), over the platform WindowInsets.
package androidx.core.view

import android.graphics.Insets
import android.view.WindowInsets

/**
 * Gives platform Insets, where WindowInsetsCompat gives androidx.core Insets.
 */
class A0_2(private val insets: WindowInsets) {
    /** The insets of the types in the mask (same bits as WindowInsets.Type). */
    fun getInsets(typeMask: Int): Insets = insets.getInsets(typeMask)
}

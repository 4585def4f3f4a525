// Stand-in for androidx.core's WindowInsetsCompat, over the platform WindowInsets.
package androidx.core.view

import android.view.WindowInsets

class WindowInsetsCompat(@JvmField val insets: WindowInsets) {
    @JvmField
    val impl: A0_2 = A0_2(insets)

    /** The bottom system window inset. */
    fun getSystemWindowInsetBottom(): Int = insets.getInsets(WindowInsets.Type.systemBars()).bottom
}

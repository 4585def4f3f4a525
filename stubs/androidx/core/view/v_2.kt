// Stand-in for androidx.core's OnApplyWindowInsetsListener (obfuscated name).
package androidx.core.view

import android.view.View

interface v_2 {
    fun i(view: View, insets: D0_2): D0_2
}

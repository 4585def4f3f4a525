// Stand-in for Material's BottomSheetBehavior: its inset fields (minified names) and J(), which updates the peek height.
package com.google.android.material.bottomsheet

class BottomSheetBehavior<V> {
    /** Top inset (w), bottom system-window inset (v), gesture bottom inset (m). */
    @JvmField var w = 0
    @JvmField var v = 0
    @JvmField var m = 0
    /** Padding from the bottom (o), left (p_3), right (q) insets; margins from the left (s), right (t), top (u) insets. */
    @JvmField var o = false
    @JvmField var p_3 = false
    @JvmField var q = false
    @JvmField var s = false
    @JvmField var t = false
    @JvmField var u = false
    @JvmField var peekHeight = 0
    @JvmField var calculatedPeekHeight = 0

    /** The peek height grows by the bottom inset, and is at least the gesture inset. */
    fun J() {
        calculatedPeekHeight = maxOf(peekHeight + (if (o) 0 else v), m)
    }
}

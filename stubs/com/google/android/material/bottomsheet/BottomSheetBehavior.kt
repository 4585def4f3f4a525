// Stand-in for Material's BottomSheetBehavior: its inset fields and updatePeekHeight().
package com.google.android.material.bottomsheet

class BottomSheetBehavior<V> {
    @JvmField var insetTop = 0
    @JvmField var insetBottom = 0
    @JvmField var gestureInsetBottom = 0
    @JvmField var paddingBottomSystemWindowInsets = false
    @JvmField var paddingLeftSystemWindowInsets = false
    @JvmField var paddingRightSystemWindowInsets = false
    @JvmField var marginLeftSystemWindowInsets = false
    @JvmField var marginRightSystemWindowInsets = false
    @JvmField var marginTopSystemWindowInsets = false
    @JvmField var peekHeight = 0
    @JvmField var calculatedPeekHeight = 0

    /** The peek height grows by the bottom inset, and is at least the gesture inset. */
    fun updatePeekHeight() {
        calculatedPeekHeight = maxOf(peekHeight + (if (paddingBottomSystemWindowInsets) 0 else insetBottom), gestureInsetBottom)
    }
}

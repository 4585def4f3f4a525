/*
 * isLayoutRtl compares the resolved layout direction against RTL only.
 */
package viewutil

import android.view.View

object ViewUtils {
    @JvmStatic
    fun isLayoutRtl(view: View): Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
}

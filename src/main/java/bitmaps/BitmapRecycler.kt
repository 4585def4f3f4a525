/*
 * Implementations receive one bitmap per recycle call.
 */
package bitmaps

import android.graphics.Bitmap

/** Takes bitmaps back for reuse. */
interface BitmapRecycler {
    fun recycle(bitmap: Bitmap)
}

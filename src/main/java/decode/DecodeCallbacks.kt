/*
 * writeBitmap gets the recycler with a possibly null bitmap and may throw IOException;
 * MarkableBufferedStream keeps its buffer fixed while markLimit, starting at zero, can be changed.
 */
package decode

import android.graphics.Bitmap
import bitmaps.BitmapRecycler
import java.io.IOException

/** Callbacks of a bitmap decode: after decoding, and before the stream is read again. */
interface DecodeCallbacks {
    @Throws(IOException::class)
    fun writeBitmap(pool: BitmapRecycler, bitmap: Bitmap?)
    fun resetCursor()
}

/** A buffered stream that remembers how far a mark may reach; it is its own lock. */
class MarkableBufferedStream(@JvmField val buffer: ByteArray) {
    @JvmField
    var markLimit: Int = 0
}

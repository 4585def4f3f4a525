/*
 * Gathers a bit-depth value type, logging helpers over android.util.Log, and a surface request
 * that accepts one surface.
 */
package camera

import android.util.Log
import android.util.Range
import android.util.Size

/** A dynamic range: 8-bit SDR or 10-bit HDR. */
data class ColorRange(val bitDepth: Int)

object LogUtil {
    fun isDebugEnabled(tag: String): Boolean = Log.isLoggable(tag, Log.DEBUG)

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }
}

/** A camera's request for a surface to draw into; it is serviced once a surface is provided. */
class SurfaceRequest(val resolution: Size, val colorRange: ColorRange, val frameRateRange: Range<Int>) {
    var surface: Any? = null
        private set
    private var serviced = false

    fun isServiced(): Boolean = serviced

    fun provideSurface(surface: Any?) {
        // A second provideSurface throws IllegalStateException even with the same surface; passing
        // null still counts as servicing.
        check(!serviced) { "Surface was already provided" }
        this.surface = surface
        serviced = true
    }
}

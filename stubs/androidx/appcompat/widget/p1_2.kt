// Stands in for an obfuscated (R8-merged) supplier, p1_2 kind 5: the video encoder config derived from a device encoder profile.
package androidx.appcompat.widget

import android.util.Range
import android.util.Size
import camera.ColorRange
import resolver.ConfigResolver
import video.VideoSpec

class p1_2(
    private val mimeType: String,
    private val timebase: Any?,
    private val spec: VideoSpec,
    private val size: Size,
    private val profile: ConfigResolver.Profile,
    private val range: ColorRange,
    private val frameRateRange: Range<Int>?,
    val kind: Int,
) {
    /** The profile's bitrate scaled to the requested size and frame rate. */
    fun get(): Any {
        val fps = ConfigResolver.frameRateOf(frameRateRange, profile.frameRate)
        val bitrate = ConfigResolver.scaleBitrate(profile.bitrate, size, fps, profile.size, profile.frameRate, spec)
        return ConfigResolver.config(mimeType, profile.codecProfile, timebase, size, range, fps, bitrate)
    }
}

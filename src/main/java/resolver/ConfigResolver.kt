/*
 * Resolves a video encoder config. resolve picks a device profile that matches the range's bit
 * depth, or else a fallback MIME type, and the helpers derive frame rate, data space and bitrate.
 * DefaultConfigSupplier combines these helpers when no profile fits.
 */
package resolver

import android.media.MediaCodecInfo
import android.util.Range
import android.util.Size
import camera.ColorRange
import encoder.DataSpace
import encoder.EncoderConfig
import video.MediaSpec
import video.VideoSpec

/** Picks the video MIME type, and the device encoder profile to derive the config from when one fits. */
object ConfigResolver {
    /** A device encoder profile. */
    class Profile(val mimeType: String, val codecProfile: Int, val bitDepth: Int, val size: Size, val frameRate: Int, val bitrate: Int)

    class MimeInfo(val mimeType: String, val profile: Profile?)

    fun resolve(range: ColorRange, spec: MediaSpec, profiles: List<Profile>?): MimeInfo {
        /**
         * The first profile with an equal bit depth wins, so list order decides; a null or empty
         * list falls through to the fallback.
         */
        val profile = profiles?.firstOrNull { it.bitDepth == range.bitDepth }
        if (profile != null) return MimeInfo(profile.mimeType, profile)
        /**
         * As a fallback, 10-bit gives HEVC and any other depth gives AVC, with no profile.
         */
        return MimeInfo(if (range.bitDepth == 10) "video/hevc" else "video/avc", null)
    }

    /**
     * Takes the range's upper bound when it is positive: (15, 30) gives 30, while null or (0, 0)
     * gives the fallback.
     */
    fun frameRateOf(range: Range<Int>?, fallback: Int): Int = range?.upper?.takeIf { it > 0 } ?: fallback

    fun dataSpaceOf(range: ColorRange): DataSpace = if (range.bitDepth == 10) DataSpace.HLG else DataSpace.UNSPECIFIED

    /** Scales [base] by the ratio of the pixel rates, kept inside the spec's bitrate range. */
    fun scaleBitrate(base: Int, size: Size, fps: Int, baseSize: Size, baseFps: Int, spec: VideoSpec): Int {
        // The computation is done in Double because 14,000,000 × 1920 × 1080 overflows Int. For
        // example, scaling 14,000,000 from 1920×1080@30 to 1280×720@30 gives 6,222,222 before
        // clamping.
        val scaled = base.toDouble() * size.width * size.height / (baseSize.width * baseSize.height) * fps / baseFps
        return spec.bitrateRange.clamp(scaled.toInt())
    }

    /**
     * COLOR_FormatSurface selects Surface input for the encoder.
     */
    fun config(mime: String, profile: Int, timebase: Any?, size: Size, range: ColorRange, fps: Int, bitrate: Int) =
        EncoderConfig(mime, profile, timebase, size, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface, dataSpaceOf(range), fps, fps, 1, bitrate)
}

/** The config when no device profile fits: 14 Mbps at 1080p30, scaled. */
class DefaultConfigSupplier(
    private val mimeType: String,
    private val timebase: Any?,
    private val spec: VideoSpec,
    private val size: Size,
    private val range: ColorRange,
    private val frameRateRange: Range<Int>?,
) {
    fun get(): Any {
        val fps = ConfigResolver.frameRateOf(frameRateRange, 30)
        // At 3840×2160@60, which has four times the pixels and twice the rate, this gives
        // 112,000,000 before clamping.
        val bitrate = ConfigResolver.scaleBitrate(14_000_000, size, fps, Size(1920, 1080), 30, spec)
        return ConfigResolver.config(mimeType, -1, timebase, size, range, fps, bitrate)
    }
}

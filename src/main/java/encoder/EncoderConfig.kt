/*
 * Bundles every encoder setting into a data class, so two configs with equal fields compare equal,
 * and names the colour triple separately as DataSpace with preset values built from MediaFormat
 * constants.
 */
package encoder

import android.media.MediaFormat
import android.util.Size

/** The colour standard, transfer and range an encoder is told to write. */
class DataSpace(val standard: Int, val transfer: Int, val range: Int) {
    /**
     * DataSpace is not a data class, so equals is identity: presets must be compared by reference.
     */
    override fun toString(): String = "DataSpace(standard=$standard, transfer=$transfer, range=$range)"

    companion object {
        val UNSPECIFIED = DataSpace(0, 0, 0)
        val FALLBACK = DataSpace(MediaFormat.COLOR_STANDARD_BT709, MediaFormat.COLOR_TRANSFER_SDR_VIDEO, MediaFormat.COLOR_RANGE_LIMITED)
        val HLG = DataSpace(MediaFormat.COLOR_STANDARD_BT2020, MediaFormat.COLOR_TRANSFER_HLG, MediaFormat.COLOR_RANGE_FULL)
    }
}

data class EncoderConfig(
    val mimeType: String,
    val profile: Int,
    val inputTimebase: Any?,
    val resolution: Size,
    val colorFormat: Int,
    val dataSpace: DataSpace,
    val frameRate: Int,
    val captureFrameRate: Int,
    val keyFrameInterval: Int,
    val bitrate: Int,
)

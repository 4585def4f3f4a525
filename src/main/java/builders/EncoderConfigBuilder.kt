/*
 * Collects encoder settings in nullable fields and builds an EncoderConfig only when every
 * required one is set.
 */
package builders

import android.util.Size
import encoder.DataSpace
import encoder.EncoderConfig

class EncoderConfigBuilder {
    var mimeType: String? = null
    var profile: Int? = null
    var inputTimebase: Any? = null
    var resolution: Size? = null
    var colorFormat: Int? = null
    var dataSpace: DataSpace? = null
    var frameRate: Int? = null
    var captureFrameRate: Int? = null
    var keyFrameInterval: Int? = null
    var bitrate: Int? = null

    /** Every field but the (optional) timebase must be set. */
    fun build(): EncoderConfig {
        // Each name is paired with its value and the null ones are kept, so with frameRate and
        // bitrate unset, missing is [frameRate, bitrate], in the order listed here.
        val missing = listOf(
            "mimeType" to mimeType, "profile" to profile, "resolution" to resolution,
            "colorFormat" to colorFormat, "dataSpace" to dataSpace, "frameRate" to frameRate,
            "captureFrameRate" to captureFrameRate, "keyFrameInterval" to keyFrameInterval, "bitrate" to bitrate,
        ).filter { it.second == null }.map { it.first }
        // check throws IllegalStateException naming every missing field at once, so each !! below
        // sees a value that was just checked.
        check(missing.isEmpty()) { "Missing required properties: $missing" }
        return EncoderConfig(
            mimeType!!, profile!!, inputTimebase, resolution!!, colorFormat!!, dataSpace!!,
            frameRate!!, captureFrameRate!!, keyFrameInterval!!, bitrate!!,
        )
    }
}

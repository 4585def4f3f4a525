/*
 * Groups what a codec is built from: codec info, track format, MediaFormat, and an optional output
 * surface and crypto. A factory turns this into a CodecAdapter.
 */
package codec

import android.media.MediaCodecInfo
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface
import media.TrackFormat

/** What a codec is created and configured with. */
class CodecConfiguration(
    @JvmField val codecInfo: MediaCodecInfo,
    @JvmField val format: TrackFormat,
    @JvmField val mediaFormat: MediaFormat,
    @JvmField val surface: Surface?,
    @JvmField val crypto: MediaCrypto?
)

/** Makes a codec adapter for a configuration. */
interface CodecAdapterFactory {
    /**
     * May answer null when no adapter can be made.
     */
    fun createCodec(configuration: CodecConfiguration): CodecAdapter?
}

/*
 * format.TrackFormat is an alias for this class. isSupportedType gives false for null and
 * "audio/mp4a-latm", and true for "video/avc".
 */
package media

/** The format of a media track. */
class TrackFormat(@JvmField val mimeType: String?)

object MimeTypeChecks {
    /** Video is the type a codec on SDK 34 takes through the direct input queue. */
    @JvmStatic
    fun isSupportedType(mimeType: String?): Boolean = mimeType != null && mimeType.startsWith("video/")
}

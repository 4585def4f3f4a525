/*
 * isImage is a case-sensitive prefix test: "image/png" gives true and "video/mp4" gives false.
 */
package format

/** The same as media.TrackFormat. */
typealias TrackFormat = media.TrackFormat

object MimeTypeUtil {
    @JvmStatic
    fun isImage(mimeType: String): Boolean = mimeType.startsWith("image/")
}

/*
 * Turns an AudioDeviceInfo into a map of ints, booleans and a String, which are types Flutter's
 * standard codec carries; a null productName stays null.
 */
package mapping

import android.media.AudioDeviceInfo

object AudioDeviceMapper {
    /**
     * An audio device as the values Flutter's codec carries.
     */
    fun toMap(info: AudioDeviceInfo): Map<String, Any?> = mapOf(
        "id" to info.id,
        "type" to info.type,
        "name" to info.productName?.toString(),
        "isSource" to info.isSource,
        "isSink" to info.isSink,
    )
}

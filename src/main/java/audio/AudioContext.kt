/*
 * Builds AudioAttributes from a usage and a content type with a new builder on each call, and
 * declares a single-method log handler.
 */
package audio

import android.media.AudioAttributes

/** The audio settings of a player, turned into AudioAttributes. */
class AudioContext(@JvmField val usage: Int, @JvmField val contentType: Int) {
    fun buildAttributes(): AudioAttributes =
        AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build()
}

/** Takes log lines. */
fun interface LogHandler {
    fun handleLog(message: String)
}

/*
 * Builds the named, not yet started HandlerThread for a codec adapter's callbacks or its input
 * queueing.
 */
package codec

import android.os.HandlerThread

/** Makes the thread of a codec adapter: 0 for callbacks, 1 for queueing input; the name tells the track. */
class HandlerThreadSupplier(private val trackType: Int, private val role: Int) {
    fun get(): Any = HandlerThread(
        (if (role == 0) "ExoPlayer:MediaCodecAsyncAdapter:" else "ExoPlayer:MediaCodecQueueingThread:") + trackName()
    )

    /**
     * For example trackType 3 gives Unknown(3), so a role of 1 yields the queueing prefix followed
     * by Unknown(3).
     */
    private fun trackName(): String = when (trackType) {
        1 -> "Audio"
        2 -> "Video"
        else -> "Unknown($trackType)"
    }
}

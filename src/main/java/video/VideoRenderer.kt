/*
 * Holds listener types and a renderer's counters. The surface, the first-frame flag and the
 * counters are public fields that other code updates.
 */
package video

import android.os.Handler
import android.view.Surface

/** Told about frames a video sink renders or drops. */
interface FrameListener {
    fun onFirstFrameRendered()
    fun onFrameDropped()
}

/** Told that the first frame reached the output. */
fun interface VideoListener {
    fun onRenderedFirstFrame(output: Any?, renderTimeMs: Long)
}

/** Renders video to a surface and counts dropped frames. */
class VideoRenderer(@JvmField val eventDispatcher: EventDispatcher) {
    @JvmField
    var displaySurface: Surface? = null
    @JvmField
    var firstFrameReported = false
    @JvmField
    var droppedFrames = 0
    @JvmField
    var consecutiveDroppedFrames = 0
    @JvmField
    var droppedInputBuffers = 0

    /**
     * Example: (2, 3) adds 2 to droppedInputBuffers and 5 to both droppedFrames and
     * consecutiveDroppedFrames. Nothing here resets the consecutive count.
     */
    fun updateDroppedCounters(droppedInputBufferCount: Int, droppedDecoderBufferCount: Int) {
        droppedInputBuffers += droppedInputBufferCount
        val total = droppedInputBufferCount + droppedDecoderBufferCount
        droppedFrames += total
        consecutiveDroppedFrames += total
    }

    /** Sends events to the listener through the handler. */
    class EventDispatcher(@JvmField val handler: Handler?, @JvmField val listener: VideoListener?)
}

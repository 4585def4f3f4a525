/*
 * Keeps one AudioRecord with started and released flags and its callback wiring; checkNotReleased
 * throws IllegalStateException once released is true.
 */
package audio

import android.media.AudioRecord
import executor.CallbackExecutor
import video.AudioDataCallback
import java.util.concurrent.atomic.AtomicBoolean

/** An audio stream over one AudioRecord, with the callback that hears of its silencing. */
class AudioStream(val audioRecord: AudioRecord) {
    val started = AtomicBoolean(false)
    var released = false
    var callback: AudioDataCallback? = null
    var executor: CallbackExecutor? = null
    var recordingCallback: StreamRecordingCallback? = null

    fun checkNotReleased() {
        check(!released) { "AudioStream has been released." }
    }
}

/**
 * Only holds a reference to one stream.
 */
class StreamWrapper(val stream: AudioStream)

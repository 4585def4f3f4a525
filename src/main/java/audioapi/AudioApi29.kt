/*
 * Registers and unregisters an AudioRecord's recording callback, methods that exist from API 29.
 */
package audioapi

import android.media.AudioManager
import android.media.AudioRecord
import java.util.concurrent.Executor

/** AudioRecord calls of API 29. */
object AudioApi29 {
    fun registerCallback(record: AudioRecord, executor: Executor?, callback: AudioManager.AudioRecordingCallback?) {
        // A null executor throws IllegalArgumentException with this message; a null callback
        // throws NullPointerException.
        record.registerAudioRecordingCallback(requireNotNull(executor) { "Illegal null Executor" }, callback!!)
    }

    fun unregisterCallback(record: AudioRecord, callback: AudioManager.AudioRecordingCallback) {
        record.unregisterAudioRecordingCallback(callback)
    }
}

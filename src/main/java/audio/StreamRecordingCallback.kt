/*
 * Matches the platform's recording configs to the stream's audio session id and sends that
 * config's silenced flag to the stream's callback on its executor.
 */
package audio

import android.media.AudioManager
import android.media.AudioRecordingConfiguration

/** Tells the stream's callback, on its executor, when the platform silences or unsilences its recording. */
class StreamRecordingCallback(private val stream: AudioStream) : AudioManager.AudioRecordingCallback() {
    override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>) {
        val sessionId = stream.audioRecord.audioSessionId
        // If no config matches, or there is no callback or no executor, nothing is reported; the
        // flag is read before posting, so the task carries a fixed value.
        val config = configs.firstOrNull { it.clientAudioSessionId == sessionId } ?: return
        val callback = stream.callback ?: return
        val silenced = config.isClientSilenced
        stream.executor?.execute { callback.onSilenceStateChanged(silenced) }
    }
}

/*
 * Reads mono 16-bit PCM in chunks of the platform's minimum buffer size and returns each read as a
 * byte array trimmed to the bytes received.
 */
package audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaFormat
import android.media.MediaRecorder

/**
 * Reads PCM from the microphone at the format's sample rate (16 kHz when none).
 */
class AudioCapture(val config: Any?, val format: MediaFormat?) {
    private val sampleRate = format?.getInteger(MediaFormat.KEY_SAMPLE_RATE) ?: 16000
    private val bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
    /**
     * Created on first access, so constructing an AudioCapture opens no recorder.
     */
    val audioRecord: AudioRecord by lazy {
        AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
    }

    fun read(): ByteArray {
        val buffer = ByteArray(bufferSize)
        val read = audioRecord.read(buffer, 0, buffer.size)
        // A read of 0 or a negative error code gives an empty array; otherwise only the bytes read
        // are copied out, for example 640 of 1280.
        return if (read > 0) buffer.copyOf(read) else ByteArray(0)
    }
}

/*
 * Receives PCM frames from the Opus decoder, counts them on the plugin, and posts each frame to
 * the main handler. Start and completion are ignored, and decode errors are only logged.
 */
package app.bluetooth

import android.util.Log

import camera.util.CallbackTask

import com.jieli.jl_audio_decode.callback.OnDecodeStreamCallback

class OpusDecodeCallback(
    private val plugin: JieliBlePlugin,
) : OnDecodeStreamCallback {
    override fun onStart() {}

    override fun onDecodeStream(pcmData: ByteArray) {
        // The count is a read-then-write on a plugin field, so it stays accurate only while frames
        // arrive one at a time.
        val counter = plugin.decodedFrameCount + 1
        plugin.decodedFrameCount = counter

        // First 10 frames: look at up to 32 stereo samples (4 bytes each)
        if (counter <= 10 && pcmData.size >= 16) {
            val sampleCount = minOf(pcmData.size / 4, 32)

            for (i in 0 until sampleCount) {
                if (pcmData[i * 4].toInt() == 0) {
                    pcmData[i * 4 + 1]
                }
                if (pcmData[i * 4 + 2].toInt() == 0) {
                    pcmData[i * 4 + 3]
                }
            }
        }

        // The same byte array is handed on as CallbackTask code 11 and handled later on the main
        // thread.
        plugin.mainHandler.post(CallbackTask(11, plugin, pcmData))
    }

    override fun onComplete(requestId: String?) {}

    override fun onError(errorCode: Int, message: String?) {
        Log.e("JieliBle", "Opus decode error: $errorCode $message")
    }
}

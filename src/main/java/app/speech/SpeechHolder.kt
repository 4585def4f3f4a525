/*
 * Records recognizer callbacks as short strings in events, in arrival order; RMS, buffer,
 * partial-result and generic events leave no trace.
 */
package app.speech

import android.content.Context
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import io.flutter.plugin.common.MethodChannel

/** The speech plugin's recognizer, and the Dart call waiting for it; it hears the recognizer's events. */
class SpeechHolder(val context: Context?, val useListedService: Boolean) : RecognitionListener {
    var recognizer: SpeechRecognizer? = null
    var pendingResult: MethodChannel.Result? = null
    val events = ArrayList<String>()

    override fun onReadyForSpeech(params: Bundle?) { events.add("ready") }
    override fun onBeginningOfSpeech() { events.add("begin") }
    override fun onRmsChanged(rmsdB: Float) {}
    override fun onBufferReceived(buffer: ByteArray?) {}
    override fun onEndOfSpeech() { events.add("end") }
    /**
     * The numeric code goes into the text, as in "error 3"; it is not interpreted here.
     */
    override fun onError(error: Int) { events.add("error $error") }
    /**
     * Only the arrival of results is noted; the Bundle's contents are not kept.
     */
    override fun onResults(results: Bundle?) { events.add("results") }
    override fun onPartialResults(partialResults: Bundle?) {}
    override fun onEvent(eventType: Int, params: Bundle?) {}
}

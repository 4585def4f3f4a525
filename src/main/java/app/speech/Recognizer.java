/*
 * Wraps a native Vosk recognizer handle. Each constructor asks LibVosk for a recognizer from a
 * model and sample rate, optionally with a grammar, and throws IOException when the returned
 * pointer is null. Audio goes in through acceptWaveform or acceptWaveformFloat, text comes out
 * through the result getters, and close frees the native object. Every method forwards the stored
 * pointer to the matching LibVosk function.
 */
package app.speech;

import base.NativeHandle;

import java.io.IOException;

import org.vosk.LibVosk;
import org.vosk.Model;

/**
 * The recognition touchpoint of Vosk engine.
 */
public final class Recognizer extends NativeHandle implements AutoCloseable {
  public Recognizer(Model model,
                    float sampleRate) throws IOException {
    // This overload passes the Model itself, while the grammar overload below passes
    // model.getPointer().
    super(LibVosk.vosk_recognizer_new(model, sampleRate));
    // pointer is the field NativeHandle fills from the super call.
    if (pointer == null) throw new IOException("Failed to create a recognizer");
  }

  public Recognizer(Model model,
                    float sampleRate,
                    String grammar) throws IOException {
    super(LibVosk.vosk_recognizer_new_grm(model.getPointer(), sampleRate, grammar));
    if (pointer == null) throw new IOException("Failed to create a recognizer");
  }

  public final void setGrammar(String grammar) {
    LibVosk.vosk_recognizer_set_grm(pointer, grammar);
  }

  /**
   * Here the length comes before the bytes, the reverse of the float overload's parameter order.
   */
  public final boolean acceptWaveform(int len,
                                      byte[] data) {
    return LibVosk.vosk_recognizer_accept_waveform(pointer, data, len);
  }

  public final boolean acceptWaveformFloat(float[] data,
                                           int len) {
    return LibVosk.vosk_recognizer_accept_waveform_f(pointer, data, len);
  }

  /**
   * Speaker recognition model.
   */
  public final void setSpeakerModel(SpeakerModel model) {
    LibVosk.vosk_recognizer_set_spk_model(pointer, model.pointer);
  }

  public final void setMaxAlternatives(int value) {
    LibVosk.vosk_recognizer_set_max_alternatives(pointer, value);
  }

  /**
   * If word details in the result.
   */
  public final void setWords(boolean value) {
    LibVosk.vosk_recognizer_set_words(pointer, value);
  }

  /**
   * If partial result in the text needed.
   */
  public final void setPartialWords(boolean value) {
    LibVosk.vosk_recognizer_set_partial_words(pointer, value);
  }

  /**
   * Receive recognizer text result.
   */
  public final String getResult() {
    return LibVosk.vosk_recognizer_result(pointer);
  }

  /**
   * Receive recognizer partial text result.
   */
  public final String getPartialResult() {
    return LibVosk.vosk_recognizer_partial_result(pointer);
  }

  /**
   * Free the recognizer.
   */
  @Override
  public final void close() {
    LibVosk.vosk_recognizer_free(pointer);
  }

  /**
   * Returns Vosk's result for the end of the stream, including any audio still buffered.
   */
  public final String getFinalResult() {
    return LibVosk.vosk_recognizer_final_result(pointer);
  }
}

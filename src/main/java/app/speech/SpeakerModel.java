/*
 * Wraps an existing native Vosk speaker-model pointer and frees it in close;
 * Recognizer.setSpeakerModel passes that pointer on.
 */
package app.speech;

import base.NativeHandle;

import com.sun.jna.Pointer;

import org.vosk.LibVosk;

public final class SpeakerModel extends NativeHandle implements AutoCloseable {
  public SpeakerModel(Pointer pointer) {
    super(pointer);
  }

  @Override
  public final void close() {
    LibVosk.vosk_spk_model_free(pointer);
  }
}

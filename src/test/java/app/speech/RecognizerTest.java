/*
 * Checks how far a Recognizer gets with Vosk in this environment. If the Vosk jar has no native
 * library for the platform, the test expects UnsatisfiedLinkError and stops. Otherwise a Model
 * built from an empty folder must fail with IOException, and a SpeakerModel made from the same
 * folder must hold a null pointer yet still close.
 */
package app.speech;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.sun.jna.Platform;
import java.io.File;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.vosk.LibVosk;
import org.vosk.Model;

@RunWith(RobolectricTestRunner.class)
public class RecognizerTest {
    @Test
    public void recognizerRunsUntilItNeedsAModel() {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "vosk-model");
        // The folder exists but stays empty, so any model loaded from it has nothing to read.
        folder.mkdirs();
        // The resource lookup under the platform prefix decides which outcome the platform allows.
        if (getClass().getClassLoader().getResource(Platform.RESOURCE_PREFIX + "/libvosk.so") == null) {
            // Vosk's jar holds no library for this platform (Linux Arm): the recognizer stops at loading it
            assertThrows(UnsatisfiedLinkError.class, () -> new Recognizer(new Model(folder.getPath()), 16000f));
            return;
        }
        // Vosk's native library loads here (its jar's desktop build), but no model ships to recognize with
        assertThrows(IOException.class, () -> new Recognizer(new Model(folder.getPath()), 16000f));
        // The native call returns no model for an empty folder, so the wrapper's pointer is null;
        // close must still work in that state.
        SpeakerModel speaker = new SpeakerModel(LibVosk.vosk_spk_model_new(folder.getPath()));
        assertNull(speaker.pointer);
        speaker.close();
    }
}

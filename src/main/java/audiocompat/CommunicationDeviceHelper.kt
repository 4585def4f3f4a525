/*
 * Forwards to AudioManager.setCommunicationDevice and returns its success flag; @JvmStatic lets
 * Java call it without INSTANCE.
 */
package audiocompat

import android.media.AudioDeviceInfo
import android.media.AudioManager

/** Keeps the API 31 communication-device call out of classes that also run on older versions. */
object CommunicationDeviceHelper {
    @JvmStatic
    fun setCommunicationDevice(audioManager: AudioManager, device: AudioDeviceInfo): Boolean =
        audioManager.setCommunicationDevice(device)
}

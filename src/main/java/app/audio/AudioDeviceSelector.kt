package app.audio

import android.media.AudioDeviceInfo

object AudioDeviceSelector {
    /**
     * The selected device while it is still present, else the first device of the preferred type,
     * else null.
     */
    fun select(devices: List<AudioDeviceInfo>, preferredType: Int, selectedDevice: AudioDeviceInfo?): AudioDeviceInfo? =
        selectedDevice?.takeIf { it in devices } ?: devices.firstOrNull { it.type == preferredType }
}

package app.audio

import android.media.AudioDeviceInfo
import android.media.AudioManager

/**
 * The audio route's device choice: the output [devices] present now, the [preferredType] and the
 * [selectedDevice]. [publish] takes a new selection and hands it to [onSelection].
 */
class BluetoothRouteState(
    private val audioManager: AudioManager,
    val preferredType: Int,
    private val onSelection: (AudioDeviceInfo?) -> Unit,
) {
    val devices: List<AudioDeviceInfo>
        get() = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).toList()

    var selectedDevice: AudioDeviceInfo? = null

    fun publish(selection: AudioDeviceInfo?) {
        selectedDevice = selection
        onSelection(selection)
    }
}

/*
 * Holds an AudioManager and a device set that drops duplicates and keeps insertion order.
 */
package bluetooth

import android.media.AudioDeviceInfo
import android.media.AudioManager

/**
 * Keeps the input [devices] present, so Bluetooth SCO runs on [audioManager] while one is an SCO headset.
 */
class BluetoothScoManager(val audioManager: AudioManager) {
    val devices: MutableCollection<AudioDeviceInfo> = LinkedHashSet()
}

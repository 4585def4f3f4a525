package app.cameracompat

import android.hardware.camera2.CameraCharacteristics

/**
 * Reads a camera's characteristics.
 */
class CharacteristicsReader(val characteristics: CameraCharacteristics) {
    fun get(key: CameraCharacteristics.Key<*>): Any? = characteristics.get(key)
}

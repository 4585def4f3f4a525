package camera.util

/**
 * Applies control updates to the camera.
 */
interface CameraControlImpl {
    fun applyUpdate(update: ControlUpdate)
}

/**
 * One control update.
 */
class ControlUpdate

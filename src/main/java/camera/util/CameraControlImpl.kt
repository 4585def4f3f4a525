/*
 * Declares applying an update and rebuilding the session config, which returns a long id.
 */
package camera.util

/**
 * Applies control updates to the camera.
 */
interface CameraControlImpl {
    fun applyUpdate(update: ControlUpdate)

    /** Rebuilds the session config; returns the id of this update. */
    fun updateSessionConfig(): Long
}

/**
 * One control update.
 */
class ControlUpdate

/*
 * Thin holders for camera2 objects by platform level: characteristics lookups, API 28 sessions and
 * devices that keep an extra value, and older devices paired with the Handler their callbacks run
 * on. The session handler holder is an alias for compat.SessionHandlerHolder.
 */
package cameracompat

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.os.Handler

/** The characteristics of a camera. */
class CharacteristicsCompat(private val characteristics: CameraCharacteristics) {
    /**
     * Passes the key straight to CameraCharacteristics, which answers null when the camera does
     * not report that key.
     */
    fun <T> get(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}

/** The session Handler holder below API 28 is the one class compat.SessionHandlerHolder. */
typealias SessionHandler = compat.SessionHandlerHolder

/** A capture session from API 28, which takes executors and no handler. */
class SessionCompatApi28(@JvmField val session: CameraCaptureSession, @JvmField val extra: Any?)

/** A camera device from API 28. */
class DeviceCompatApi28(@JvmField val device: CameraDevice, @JvmField val extra: Any?)

/** A camera device below API 28, with its callback handler. */
class DeviceCompatBase(@JvmField val device: CameraDevice, @JvmField val handler: DeviceHandler)

/** Holds the Handler a camera device runs its callbacks on. */
class DeviceHandler(@JvmField val handler: Handler?)

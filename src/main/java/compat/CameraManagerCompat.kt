/*
 * Reads the camera id list from CameraManager and reports a missing service or a refused access as
 * CameraListException.
 */
package compat

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager

/**
 * The camera ids of the system camera service; no service, or a refusal, is a CameraListException.
 */
class CameraManagerCompat(private val manager: CameraManager?) {
    @Throws(CameraListException::class)
    fun getCameraIdList(): Array<String> {
        // A null manager fails at once with a fixed message and no cause.
        if (manager == null) throw CameraListException("Camera service unavailable")
        try {
            return manager.cameraIdList
        } catch (e: CameraAccessException) {
            // Keeps the access exception as the cause, so its reason code stays reachable.
            throw CameraListException(e.message, e)
        }
    }
}

/**
 * The camera list could not be read.
 */
class CameraListException(message: String?, cause: Throwable? = null) : Exception(message, cause)

/*
 * Wraps a CameraListException in IllegalStateException, keeping its message and itself as the
 * cause.
 */
package errors

import compat.CameraListException

/**
 * Maps camera errors to what the presence source reports.
 */
object CameraErrors {
    fun toPresenceError(error: CameraListException): Throwable = IllegalStateException(error.message, error)
}

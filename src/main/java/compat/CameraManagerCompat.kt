package compat

/**
 * The camera ids of the system camera service.
 */
interface CameraManagerCompat {
    @Throws(CameraListException::class)
    fun getCameraIdList(): Array<String>
}

/**
 * The camera list could not be read.
 */
class CameraListException(message: String?, cause: Throwable? = null) : Exception(message, cause)

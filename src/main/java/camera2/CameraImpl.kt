/*
 * Holds one camera's id, its device (null until set), its open sessions and its numeric state and
 * error code, and writes debug lines marked with that id. StateOrdinals maps a stored state number
 * back to an enum ordinal.
 */
package camera2

import android.hardware.camera2.CameraDevice
import android.util.Log

/** A camera's open device, its open capture sessions and its internal state (R8 enum value, ordinal + 1). */
class CameraImpl(@JvmField val id: String) {
    @JvmField
    val openSessions: MutableSet<CaptureSession> = LinkedHashSet()
    @JvmField
    var state: Int = 0
    @JvmField
    var errorCode: Int = 0
    @JvmField
    var cameraDevice: CameraDevice? = null

    fun debugLog(message: String) {
        // The id prefix lets lines from several cameras be told apart in one shared log tag.
        Log.d("Camera2CameraImpl", "{Camera@$id}$message")
    }
}

/** One capture session of a camera. */
class CaptureSession

/**
 * For example a stored state of 3 gives ordinal 2, while the default state of 0 gives -1.
 */
object StateOrdinals {
    /** An enum unboxed to an int counts from 1; its ordinal is one less. */
    @JvmStatic
    fun ordinalOf(value: Int): Int = value - 1
}

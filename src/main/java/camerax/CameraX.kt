/*
 * Shared camera logging under one tag, a focus-and-metering request value, and the exception for a
 * cancelled operation.
 */
package camerax

import android.graphics.PointF
import android.util.Log

/** Camera log lines, under one tag. */
object LogUtil {
    @JvmStatic
    fun debug(message: String) {
        // Every debug line goes under the fixed tag CameraX, unlike warn, which uses the caller's
        // tag.
        Log.d("CameraX", message)
    }

    @JvmStatic
    fun warn(tag: String, message: String, error: Throwable) {
        // Keeps the Throwable so its stack trace is logged with the message.
        Log.w(tag, message, error)
    }
}

/** A focus and metering request: normalized points (0..1) per region kind, and the auto-cancel time in ms (0 or less: none). */
class MeteringParams(
    val afPoints: List<PointF>,
    val aePoints: List<PointF>,
    val awbPoints: List<PointF>,
    val autoCancelDuration: Long
)

/**
 * Carries only a message, with no cause attached.
 */
class OperationCanceledException(message: String) : Exception(message)

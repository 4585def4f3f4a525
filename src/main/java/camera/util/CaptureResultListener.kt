/*
 * A single-method contract through which capture results are handed out, with the Boolean answer
 * deciding further delivery.
 */
package camera.util

import android.hardware.camera2.TotalCaptureResult

/**
 * Told of each capture result; answers true once it wants no more.
 */
interface CaptureResultListener {
    fun onCaptureResult(result: TotalCaptureResult): Boolean
}

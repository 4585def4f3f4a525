/*
 * Pairs a capture result with its frame number, and takes zoom snapshots from a ZoomControl.
 */
package cameracore

import camera.util.ZoomControl

/** The result of one capture, kept by the capture pipeline. */
class CameraCaptureResult(val frameNumber: Long)

/** A snapshot of the zoom state. */
class ZoomValue(val ratio: Float) {
    companion object {
        @JvmStatic
        fun create(zoom: ZoomControl): ZoomValue = ZoomValue(zoom.zoomRatio)
    }
}

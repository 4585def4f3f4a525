/*
 * Groups a camera's executor, ZoomControl, crop provider and CameraControlImpl with an active flag
 * that starts false. published is null until updateZoomState stores a value, and only that method
 * can change it.
 */
package torch

import camera.util.CameraControlImpl
import camera.util.CropRegionProvider
import camera.util.ZoomControl
import cameracore.ZoomValue
import java.util.concurrent.Executor

/** Zoom control of one camera: the zoom state, the crop that applies it and the published value. */
class TorchController(
    @JvmField val executor: Executor,
    val zoomState: ZoomControl,
    val impl: CropRegionProvider,
    val cameraControl: CameraControlImpl
) {
    var active = false
    var published: ZoomValue? = null
        private set

    fun updateZoomState(value: ZoomValue) {
        published = value
    }
}

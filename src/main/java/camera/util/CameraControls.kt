/*
 * Holds Camera2 zoom, autofocus and metering state. SensorCrop shrinks the sensor rectangle around
 * its centre by the zoom ratio, and FocusMeteringController turns normalized points into
 * MeteringRectangles inside such a crop. Camera2CameraControl picks a supported AF mode and counts
 * session updates. A TimeoutTask acts only while the controller's focusRequestId still matches its
 * own, and its clearing branch ends by bumping that update count.
 */
package camera.util

import android.graphics.Rect
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.params.MeteringRectangle
import android.util.Rational
import androidx.concurrent.futures.j_2
import camerax.OperationCanceledException
import cameracore.CameraCaptureResult
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

/** The capture results waiting for their deadline (ms), and the executor of the timed steps. */
class CapturePipeline(@JvmField val scheduledExecutor: ScheduledExecutorService) {
    val captureCallbacks = CaptureDeadlines()
}

class CaptureDeadlines {
    /**
     * LinkedHashMap keeps deadlines in the order first added; adding an existing deadline again
     * replaces its result but keeps its place.
     */
    val entries = LinkedHashMap<Long, CameraCaptureResult?>()

    fun add(deadline: Long, result: CameraCaptureResult?) {
        entries[deadline] = result
    }
}

/** Crops the sensor to the zoom ratio. */
interface CropRegionProvider {
    fun getCropSensorRegion(): Rect

    fun setZoomRatio(ratio: Float, completer: j_2<Void>)
}

/** Zoom state: the ratio within its bounds. */
class ZoomControl(val minZoom: Float, val maxZoom: Float) {
    var zoomRatio = 1f
        private set

    fun setZoom(ratio: Float) {
        // Example: bounds 1 to 8 turn a request of 10 into 8; a minZoom above maxZoom makes
        // coerceIn throw.
        zoomRatio = ratio.coerceIn(minZoom, maxZoom)
    }
}

/** Crops the sensor's active array around its centre by the zoom ratio. */
class SensorCrop(private val sensor: Rect) : CropRegionProvider {
    var ratio = 1f
        private set

    override fun getCropSensorRegion(): Rect {
        // Example: sensor 0,0,4000,3000 at ratio 2 gives w 2000 and h 1500 with centre 2000,1500,
        // so Rect(1000, 750, 3000, 2250); toInt truncates the float quotient.
        val w = (sensor.width() / ratio).toInt()
        val h = (sensor.height() / ratio).toInt()
        val left = sensor.centerX() - w / 2
        val top = sensor.centerY() - h / 2
        return Rect(left, top, left + w, top + h)
    }

    override fun setZoomRatio(ratio: Float, completer: j_2<Void>) {
        // A ratio below 1 hands an IllegalArgumentException to the completer and leaves the stored
        // ratio as it was; otherwise the ratio is stored before the completer gets null.
        if (ratio < 1f) {
            completer.d(IllegalArgumentException("Zoom ratio below 1: $ratio"))
            return
        }
        this.ratio = ratio
        completer.b(null)
    }
}

/** The Camera2 control: camera characteristics, capture callbacks and session-config updates. */
class Camera2CameraControl(val zoom: ZoomHolder, val characteristics: Map<Any, Any?>, private val afModes: IntArray) : CameraControlImpl {
    val captureCallbacks = mutableListOf<Any>()
    val updates = mutableListOf<ControlUpdate>()
    var sessionUpdateId = 0L
        private set

    class ZoomHolder(val impl: CropRegionProvider)

    fun addCaptureCallback(callback: Any?) {
        /**
         * Null is dropped; a callback added twice is held twice, and removeCaptureCallback drops
         * only its first copy.
         */
        if (callback != null) captureCallbacks.add(callback)
    }

    fun removeCaptureCallback(callback: Any?) {
        captureCallbacks.remove(callback)
    }

    override fun updateSessionConfig(): Long = ++sessionUpdateId

    override fun applyUpdate(update: ControlUpdate) {
        updates.add(update)
    }

    /** The mode itself when the camera supports it, else the auto mode (1) if supported, else off (0). */
    fun getSupportedAfMode(mode: Int): Int = when {
        afModes.contains(mode) -> mode
        afModes.contains(CameraMetadata.CONTROL_AF_MODE_AUTO) -> CameraMetadata.CONTROL_AF_MODE_AUTO
        else -> CameraMetadata.CONTROL_AF_MODE_OFF
    }
}

/** Focus and metering state of one camera. */
class FocusMeteringController(
    val cameraControl: Camera2CameraControl,
    @JvmField val executor: Executor,
    val scheduler: ScheduledExecutorService
) {
    var active = false
    var previewAspectRatio: Rational? = null
    var sessionCallback: MeteringCallback? = null
    var cancelCallback: Any? = null
    var runningFocusCompleter: j_2<Any?>? = null
    var runningCancelCompleter: j_2<Any?>? = null
    var autoCancelFuture: ScheduledFuture<*>? = null
    var timeoutFuture: ScheduledFuture<*>? = null
    var afRectangles: Array<MeteringRectangle> = emptyArray()
    var aeRectangles: Array<MeteringRectangle> = emptyArray()
    var awbRectangles: Array<MeteringRectangle> = emptyArray()
    var isAutoFocusing = false
    var focusCompleted = false
    var focusSuccessful = false
    var afState = 0
    var focusRequestId = 0L
    var afTriggers = 0

    fun triggerAutoFocus(start: Boolean) {
        if (start) afTriggers++
    }

    /**
     * One rectangle per point inside the crop region, up to max; each a sixth of the crop's width
     * and height (the points' shape follows the aspect ratio), centred on the point and clipped.
     */
    fun getMeteringRectangles(points: List<*>, max: Int, aspectRatio: Rational, crop: Rect, flag: Int): List<MeteringRectangle> {
        val out = mutableListOf<MeteringRectangle>()
        for (p in points) {
            // The limit counts kept rectangles, so skipped points do not use it up; a max of 0 or
            // less gives an empty list.
            if (out.size >= max) break
            val point = p as android.graphics.PointF
            if (point.x !in 0f..1f || point.y !in 0f..1f) continue
            val cx = crop.left + (point.x * crop.width()).toInt()
            val cy = crop.top + (point.y * crop.height()).toInt()
            // Half the width is the crop width over 12, and half the height follows the given
            // aspect ratio. Example: crop 1000,750,3000,2250, point 0.5,0.5 and ratio 4/3 give
            // centre 2000,1500, hw 166 and hh 124, so Rect(1834, 1376, 2166, 1624).
            val hw = crop.width() / 12
            val hh = (hw / aspectRatio.toFloat()).toInt()
            val r = Rect(cx - hw, cy - hh, cx + hw, cy + hh)
            // intersect clips r to the crop in place and returns false when they do not overlap,
            // which skips the point.
            if (!r.intersect(crop)) continue
            out.add(MeteringRectangle(r, MeteringRectangle.METERING_WEIGHT_MAX))
        }
        return out
    }
}

/** Watches the capture results of the session update that started focusing. */
class MeteringCallback(val controller: FocusMeteringController, val afModeSupported: Boolean, val sessionUpdateId: Long)

/** Kind 1: the focus timeout (the running focus fails); kind 2: the auto-cancel (regions cleared). Only for the request it was made for. */
class TimeoutTask(private val kind: Int, private val focusId: Long, private val controller: FocusMeteringController) : Runnable {
    override fun run() {
        // Example: a timeout made with focusId 3 that runs after a newer request set
        // focusRequestId to 4 returns without touching state.
        if (focusId != controller.focusRequestId) return
        // Every kind other than 1 takes the clearing branch.
        if (kind == 1) {
            controller.focusCompleted = true
            controller.focusSuccessful = false
            // The completer gets the exception through d and is then cleared, so a second run for
            // the same request passes nothing.
            controller.runningFocusCompleter?.d(OperationCanceledException("Focus timed out"))
            controller.runningFocusCompleter = null
        } else {
            controller.afRectangles = emptyArray()
            controller.aeRectangles = emptyArray()
            controller.awbRectangles = emptyArray()
            controller.isAutoFocusing = false
            // Here updateSessionConfig only increments sessionUpdateId, and the returned id is not
            // kept.
            controller.cameraControl.updateSessionConfig()
        }
    }
}

/*
 * Refreshes camera data whenever the camera manager reports a camera becoming available or
 * unavailable, or access priorities changing. Each callback asks the registry to fetch data and
 * posts a CompletionTask, built on the returned object with the value 1, to TaskRunner.
 */
package camera.util

import android.hardware.camera2.CameraManager
import androidx.concurrent.futures.m
import core.CameraPresenceSource
import tasks.CompletionTask
import threading.TaskRunner

class CameraAvailabilityCallback(@JvmField val cameraRegistry: CameraPresenceSource) :
    CameraManager.AvailabilityCallback() {

    override fun onCameraAvailable(cameraId: String) {
        val completer = cameraRegistry.fetchData() as m<*>
        TaskRunner.execute(CompletionTask(completer, 1))
    }

    override fun onCameraUnavailable(cameraId: String) {
        val completer = cameraRegistry.fetchData() as m<*>
        TaskRunner.execute(CompletionTask(completer, 1))
    }

    override fun onCameraAccessPrioritiesChanged() {
        val completer = cameraRegistry.fetchData() as m<*>
        TaskRunner.execute(CompletionTask(completer, 1))
    }
}

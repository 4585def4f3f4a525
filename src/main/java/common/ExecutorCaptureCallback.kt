/*
 * Forwards each capture callback to a wrapped callback through an optional executor.
 */
package common

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import dispatch.CallbackExecutor

/** Hands each capture callback on to the wrapped callback through the executor. */
class ExecutorCaptureCallback(
    private val executor: CallbackExecutor?,
    private val callback: CameraCaptureSession.CaptureCallback?
) : CameraCaptureSession.CaptureCallback() {

    private fun post(action: (CameraCaptureSession.CaptureCallback) -> Unit) {
        // With no wrapped callback, every event is dropped.
        val target = callback ?: return
        // With no executor, the callback runs at once on the camera's calling thread; otherwise
        // the target is captured before the hand-off.
        if (executor == null) action(target) else executor.execute { action(target) }
    }

    override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) =
        post { it.onCaptureStarted(session, request, timestamp, frameNumber) }

    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) =
        post { it.onCaptureCompleted(session, request, result) }

    override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) =
        post { it.onCaptureFailed(session, request, failure) }

    /**
     * Only these four events are forwarded; other overridable callbacks keep the base behaviour.
     */
    override fun onCaptureSequenceCompleted(session: CameraCaptureSession, sequenceId: Int, frameNumber: Long) =
        post { it.onCaptureSequenceCompleted(session, sequenceId, frameNumber) }
}

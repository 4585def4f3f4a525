package session

import android.hardware.camera2.CameraCaptureSession

/** The session state callback that is told when an output surface is prepared. */
class SurfaceListenerHolder(val callback: CameraCaptureSession.StateCallback)

package app.dispatch2

import androidx.concurrent.futures.j_2
import app.camera.CameraControl
import java.util.concurrent.Executor

/** A camera control that can be switched on and off; a request made meanwhile waits in [completer]. */
class CameraStateHolder(val control: CameraControl, val executor: Executor) {
    var active = false
    var pendingReset = false
    var completer: j_2<Any?>? = null
}

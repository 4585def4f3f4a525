package app.camera

import adapter.FutureAdapter
import androidx.concurrent.futures.j_2

/** Capture-request options: those set, and those the running session has applied. */
class CameraControl {
    val options = HashMap<String, Any?>()
    var appliedOptions: Map<String, Any?> = emptyMap()
        private set

    fun applyOptions() {
        appliedOptions = HashMap(options)
    }
}

/** Applies the control's options to the session, then completes. */
class CameraControlTask(private val control: CameraControl, val kind: Int) : FutureAdapter.Resolver {
    override fun attachCompleter(completer: j_2<Any?>): Any {
        control.applyOptions()
        completer.b(null)
        return "apply camera options"
    }
}

/** Camera2CameraImpl's active-resuming mode: enabling it in the opened states re-opens the camera. */
class AudioDeviceMapper {
    var enabled = false
    var state = 0
    var reopenCount = 0
        private set

    fun refresh(force: Boolean) {
        if (force || enabled) reopenCount++
    }
}

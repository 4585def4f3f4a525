/*
 * Keeps per-use-case attach info in insertion order and counts session-config updates, while
 * logging debug lines under one fixed camera tag.
 */
package camera.util

import android.util.Log

/**
 * A camera and its use cases' attach state, by use-case id.
 */
open class CameraInstance {
    class AttachState {
        val infos: MutableMap<String, Any?> = LinkedHashMap()
    }

    val attachState = AttachState()
    /**
     * Only updateSessionConfig raises this count, one per call.
     */
    var sessionConfigUpdates = 0

    fun debugLog(message: String) {
        Log.d("Camera2CameraImpl", message)
    }

    fun updateSessionConfig() {
        sessionConfigUpdates++
    }
}

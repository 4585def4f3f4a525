// Stands in for CameraX's CameraInfoInternal: a camera's id and its observable state.
package androidx.camera.core.impl

import androidx.lifecycle.LiveData

class CameraInfoInternal(private val id: String?) {
    private val state = LiveData()

    fun getCameraId(): String? = id

    fun stateData(): LiveData = state
}

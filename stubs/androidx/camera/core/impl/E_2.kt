// Stands in for CameraX's CameraInfoInternal (obfuscated E_2): a camera's id and its observable state.
package androidx.camera.core.impl

import androidx.lifecycle.LiveData

class E_2(private val id: String?) {
    private val state = LiveData()

    fun c(): String? = id

    fun stateData(): LiveData = state
}

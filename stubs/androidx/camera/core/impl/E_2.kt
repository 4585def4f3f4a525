// Stands in for CameraX's CameraInfoInternal (obfuscated E_2): a camera's id and its observable state.
package androidx.camera.core.impl

import androidx.lifecycle.Q_2

class E_2(private val id: String?) {
    private val state = Q_2()

    fun c(): String? = id

    fun stateData(): Q_2 = state
}

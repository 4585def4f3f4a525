// Stand-in for CameraX's CameraStateRegistry: the cameras' states under a lock.
package androidx.camera.core.impl

class CameraStateRegistry {
    @JvmField
    val mLock = Any()
    @JvmField
    val mCameraStates: MutableMap<Any, M_2> = LinkedHashMap()
}

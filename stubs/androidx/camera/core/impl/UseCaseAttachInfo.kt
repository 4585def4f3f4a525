// Stand-in for CameraX's use-case attach info: whether the use case is attached and active.
package androidx.camera.core.impl

class UseCaseAttachInfo {
    @JvmField var attached: Boolean = false
    @JvmField var active: Boolean = false
}

// Stand-in (obfuscated name) for CameraX's use-case attach info: attached (e) and active (f).
package androidx.camera.core.impl

class U0_2 {
    @JvmField var e: Boolean = false
    @JvmField var f: Boolean = false
}

// Stand-in (obfuscated name) for CameraX's ImageCaptureConfig: its capture-mode option (M).
package androidx.camera.core.impl

object h0_2 {
    @JvmField
    val M = f_2<Int>("camerax.core.imageCapture.captureMode", Int::class.javaObjectType, null)
}

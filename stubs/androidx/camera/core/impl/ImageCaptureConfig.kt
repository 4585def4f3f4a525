// Stand-in for CameraX's ImageCaptureConfig: its capture-mode option.
package androidx.camera.core.impl

object ImageCaptureConfig {
    @JvmField
    val OPTION_IMAGE_CAPTURE_MODE = ConfigOption<Int>("camerax.core.imageCapture.captureMode", Int::class.javaObjectType, null)
}

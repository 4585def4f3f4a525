// Stand-in for CameraX's UseCaseConfigFactory.CaptureType, in its order.
package androidx.camera.core.impl

enum class CaptureType { IMAGE_CAPTURE, PREVIEW, IMAGE_ANALYSIS, VIDEO_CAPTURE, STREAM_SHARING, METERING_REPEATING }

// Stand-in for CameraX's IncorrectJpegMetadataQuirk (a quirk type looked up by class).
package androidx.camera.core.internal.compat.quirk;

public final class IncorrectJpegMetadataQuirk {
}

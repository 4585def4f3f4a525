// Stand-in for CameraX's quirk of devices whose media server crashes when a codec is flushed after its surface went.
package androidx.camera.video.internal.compat.quirk;

public class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {}

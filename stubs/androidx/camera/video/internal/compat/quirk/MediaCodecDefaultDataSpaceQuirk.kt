// Stands in for CameraX's MediaCodecDefaultDataSpaceQuirk: marks a device whose encoder needs an explicit data space.
package androidx.camera.video.internal.compat.quirk

class MediaCodecDefaultDataSpaceQuirk

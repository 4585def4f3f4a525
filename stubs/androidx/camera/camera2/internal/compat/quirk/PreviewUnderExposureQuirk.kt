// Stand-in for CameraX camera2's PreviewUnderExposureQuirk: a quirk type, looked up by its class.
package androidx.camera.camera2.internal.compat.quirk

class PreviewUnderExposureQuirk

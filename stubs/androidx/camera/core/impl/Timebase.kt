// Stands in for CameraX's Timebase.
package androidx.camera.core.impl

enum class Timebase { UPTIME, REALTIME }

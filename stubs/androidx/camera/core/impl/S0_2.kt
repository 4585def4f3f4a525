// Stands in for CameraX's Timebase (obfuscated S0_2).
package androidx.camera.core.impl

enum class S0_2 { UPTIME, REALTIME }

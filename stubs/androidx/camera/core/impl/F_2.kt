// Stand-in for CameraX's internal camera state (obfuscated name), ordered as the caller reads the ordinals.
package androidx.camera.core.impl

enum class F_2 { RELEASED, RELEASING, CLOSED, PENDING_OPEN, CLOSING, OPENING, OPEN, CONFIGURED }

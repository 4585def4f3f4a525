// Stand-in for CameraX's registered camera entry (obfuscated name): the camera's state.
package androidx.camera.core.impl

class M_2(@JvmField var a: F_2)

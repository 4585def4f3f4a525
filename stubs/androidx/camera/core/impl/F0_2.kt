// Stand-in (obfuscated name) for CameraX's image-available listener and the image reader it is told of.
package androidx.camera.core.impl

interface F0_2 {
    fun a(reader: H0)
}

class H0

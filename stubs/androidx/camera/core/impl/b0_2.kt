// Stand-in for CameraX's deferrable surface (obfuscated name): b() gives back one use.
package androidx.camera.core.impl

class b0_2(@JvmField var useCount: Int) {
    fun b() {
        if (useCount == 0) throw IllegalStateException("Decrementing use count occurs more times than incrementing")
        useCount--
    }
}

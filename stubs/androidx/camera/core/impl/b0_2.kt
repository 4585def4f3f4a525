// Stand-in for CameraX's deferrable surface (obfuscated name): b() gives back one use, a() closes it.
package androidx.camera.core.impl

open class b0_2(@JvmField var useCount: Int) {
    var closed = false

    /** Closes the surface. */
    open fun a() {
        closed = true
    }

    fun b() {
        if (useCount == 0) throw IllegalStateException("Decrementing use count occurs more times than incrementing")
        // CameraX ends a closed surface when its count reaches zero; this does not.
        useCount--
    }
}

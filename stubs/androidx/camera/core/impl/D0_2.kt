// Stands in for CameraX's SessionConfig.Builder (obfuscated D0_2): the surface-update listeners it holds.
package androidx.camera.core.impl

class D0_2 {
    class Callbacks {
        @JvmField val f = ArrayList<Any?>()
    }

    @JvmField val b = Callbacks()
    @JvmField val e: MutableCollection<Any?> = ArrayList()
}

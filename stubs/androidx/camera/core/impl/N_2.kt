// Stand-in for CameraX's camera state registry (obfuscated name): the cameras' states under a lock.
package androidx.camera.core.impl

class N_2 {
    @JvmField
    val b = Any()
    @JvmField
    val e: MutableMap<Any, M_2> = LinkedHashMap()
}

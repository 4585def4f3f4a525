// Stands in for an obfuscated CameraX observer wrapper (a_2): the observer it delivers to.
package androidx.camera.core.impl

class a_2(@JvmField val b: Observer) {
    interface Observer {
        fun a(value: List<*>?)

        fun onError(t: Throwable)
    }
}

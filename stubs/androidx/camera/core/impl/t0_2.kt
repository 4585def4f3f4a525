// Stand-in for CameraX's Observable.Observer (obfuscated name): told each new value.
package androidx.camera.core.impl

fun interface t0_2 {
    fun a(value: Any?)
}

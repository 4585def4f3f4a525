// Stand-in (obfuscated name) for CameraX's Config: reads options (c contains, e retrieve, h retrieve or default, listOptions).
package androidx.camera.core.impl

interface W_2 {
    fun c(option: f_2<*>): Boolean

    fun e(option: f_2<*>): Any?

    fun listOptions(): Set<f_2<*>>

    fun h(option: f_2<*>, default: Any?): Any? = if (c(option)) e(option) else default
}

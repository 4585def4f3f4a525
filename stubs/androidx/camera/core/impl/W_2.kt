// Stand-in (obfuscated name) for CameraX's Config: reads options (c contains, e retrieve, h retrieve or default, listOptions).
package androidx.camera.core.impl

interface W_2 {
    fun c(option: ConfigOption<*>): Boolean

    fun e(option: ConfigOption<*>): Any?

    fun listOptions(): Set<ConfigOption<*>>

    fun h(option: ConfigOption<*>, default: Any?): Any? = if (c(option)) e(option) else default
}

// Stand-in for CameraX's Config: reads options (containsOption, retrieveOption, retrieveOption with a default, listOptions).
package androidx.camera.core.impl

interface Config {
    fun containsOption(option: ConfigOption<*>): Boolean

    fun retrieveOption(option: ConfigOption<*>): Any?

    fun listOptions(): Set<ConfigOption<*>>

    fun retrieveOption(option: ConfigOption<*>, default: Any?): Any? = if (containsOption(option)) retrieveOption(option) else default
}

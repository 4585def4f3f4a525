// Stand-in (obfuscated name) for CameraX's MutableOptionsBundle: options in a map, copied from a config (x), set by z.
package androidx.camera.core.impl

class q0_2 : W_2 {
    private val options = LinkedHashMap<ConfigOption<*>, Any?>()

    override fun c(option: ConfigOption<*>): Boolean = options.containsKey(option)

    override fun e(option: ConfigOption<*>): Any? {
        if (!c(option)) throw IllegalArgumentException("Option does not exist: ${option.id}")
        return options[option]
    }

    override fun listOptions(): Set<ConfigOption<*>> = options.keys.toSet()

    fun z(option: ConfigOption<*>, value: Any?) {
        options[option] = value
    }

    companion object {
        @JvmStatic
        fun x(config: W_2): q0_2 {
            val copy = q0_2()
            for (option in config.listOptions()) copy.options[option] = config.e(option)
            return copy
        }
    }
}

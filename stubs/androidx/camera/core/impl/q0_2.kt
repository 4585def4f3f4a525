// Stand-in (obfuscated name) for CameraX's MutableOptionsBundle: options in a map, copied from a config (x), set by z.
package androidx.camera.core.impl

class q0_2 : W_2 {
    private val options = LinkedHashMap<f_2<*>, Any?>()

    override fun c(option: f_2<*>): Boolean = options.containsKey(option)

    override fun e(option: f_2<*>): Any? {
        if (!c(option)) throw IllegalArgumentException("Option does not exist: ${option.id}")
        return options[option]
    }

    override fun listOptions(): Set<f_2<*>> = options.keys.toSet()

    fun z(option: f_2<*>, value: Any?) {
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

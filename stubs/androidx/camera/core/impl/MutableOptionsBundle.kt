// Stand-in for CameraX's MutableOptionsBundle: options in a map, copied from a config (from), set by insertOption.
package androidx.camera.core.impl

class MutableOptionsBundle : Config {
    /**
     * Options keep insertion order here; the library sorts them by id and keeps values per
     * priority.
     */
    private val options = LinkedHashMap<ConfigOption<*>, Any?>()

    override fun containsOption(option: ConfigOption<*>): Boolean = options.containsKey(option)

    override fun retrieveOption(option: ConfigOption<*>): Any? {
        if (!containsOption(option)) throw IllegalArgumentException("Option does not exist: ${option.id}")
        return options[option]
    }

    override fun listOptions(): Set<ConfigOption<*>> = options.keys.toSet()

    fun insertOption(option: ConfigOption<*>, value: Any?) {
        options[option] = value
    }

    companion object {
        @JvmStatic
        fun from(config: Config): MutableOptionsBundle {
            val copy = MutableOptionsBundle()
            for (option in config.listOptions()) copy.options[option] = config.retrieveOption(option)
            return copy
        }
    }
}

/*
 * Serializes just the enum class of an entries array and, when read back, resolves to entries
 * rebuilt from that class's constants.
 */
package ralvalix

import B7.EnumEntriesHelper

import java.io.Serializable

internal class EnumEntriesProxy(entries: Array<Enum<*>>) : Serializable {
    private val c: Class<Enum<*>> = entries.javaClass.componentType!! as Class<Enum<*>>

    private fun readResolve(): Any {
        return EnumEntriesHelper.entriesOf(this.c.enumConstants)
    }

    companion object {
        private const val serialVersionUID = 0L
    }
}

package B7

/**
 * Builds the read-only list of an enum's entries.
 */
object EnumEntriesHelper {
    fun entriesOf(entries: Array<Enum<*>>?): Any = entries?.toList() ?: emptyList<Enum<*>>()
}

/*
 * Looks up an element by position; negative or past-end indexes give null.
 */
package app.lookup

/** Values by position; null for no index or one out of range. */
class IndexLookup(private val values: List<Any?>) {
    fun valueAt(index: Int?): Any? = if (index == null) null else values.getOrNull(index)
}

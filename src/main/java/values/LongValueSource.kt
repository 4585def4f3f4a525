/*
 * Two long readers; implementations define both values.
 */
package values

/** A source of long values: a reading and a running counter. */
interface LongValueSource {
    fun readLongValue(): Long
    fun readCounter(): Long
}

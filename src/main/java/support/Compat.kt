/*
 * Turns a stored state back into its ordinal: ordinalOf(3) is 2, and ordinalOf(0) is -1.
 */
package support

object Compat {
    /** States are stored as their ordinal plus one. */
    fun ordinalOf(value: Int): Int = value - 1
}

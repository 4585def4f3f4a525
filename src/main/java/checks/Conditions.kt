/*
 * Throws IllegalStateException with the given message when the condition is false.
 */
package checks

object Conditions {
    @JvmStatic
    fun check(condition: Boolean, message: String) {
        if (!condition) throw IllegalStateException(message)
    }
}

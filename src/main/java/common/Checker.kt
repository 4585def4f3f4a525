/*
 * Returns the value, or throws NullPointerException with no message when it is null.
 */
package common

object Checker {
    @JvmStatic
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException()
}

/*
 * Is a Kotlin fun interface, so any lambda that returns a value, or null, can serve as one.
 */
package listeners

/** Called with no arguments; what it gives back is its own. */
fun interface OpenListener {
    fun invoke(): Any?
}

/*
 * These are Kotlin fun interfaces, so a lambda can stand for a one-value consumer or a no-argument
 * action.
 */
package functions

/** Takes one value. */
fun interface ValueConsumer<T> {
    fun accept(value: T)
}

/** An action without arguments. */
fun interface RunnableAction {
    fun run()
}

/*
 * Declares just one member, the CoroutineContext the continuation runs in.
 */
package coroutines

/**
 * What runs after a suspension point, in its [context].
 */
interface Continuation<in T> {
    val context: CoroutineContext
}

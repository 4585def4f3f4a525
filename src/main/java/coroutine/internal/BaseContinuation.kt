/*
 * Gives continuations a completion link, a releaseIntercepted hook that does nothing unless
 * overridden, and a toString naming the runtime class.
 */
package coroutine.internal

import coroutines.Continuation

/**
 * Base of the compiled continuations: the [completion] to resume when done.
 */
abstract class BaseContinuation(val completion: Continuation<Any?>?) : Continuation<Any?> {
    open fun releaseIntercepted() {}

    override fun toString(): String = "Continuation at ${javaClass.name}"
}

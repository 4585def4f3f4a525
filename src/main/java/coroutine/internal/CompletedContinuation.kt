/*
 * A sentinel continuation: reading its context throws IllegalStateException, because error()
 * always throws, and its toString says it is complete.
 */
package coroutine.internal

import coroutines.Continuation
import coroutines.CoroutineContext

/**
 * Marks a continuation whose intercepted wrapper was released.
 */
object CompletedContinuation : Continuation<Any?> {
    override val context: CoroutineContext
        get() = error("This continuation is already complete")

    override fun toString(): String = "This continuation is already complete"
}

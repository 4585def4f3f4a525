/*
 * Pairs a y_2 with the continuation it wraps and borrows that continuation's context; state is
 * changed atomically through the shared stateUpdater.
 */
package dispatch

import coroutines.Continuation
import coroutines.CoroutineContext
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.y_2

/**
 * A [continuation] that runs through its [dispatcher]. Its state is null, [DispatchSymbols.REUSABLE_CLAIMED]
 * while a reuse is being claimed, or the cancellable continuation reusing it.
 */
class DispatchedContinuation(val dispatcher: y_2, val continuation: Continuation<Any?>) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = continuation.context

    @Volatile
    @JvmField
    var state: Any? = null

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<DispatchedContinuation, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(DispatchedContinuation::class.java, Any::class.java, "state")
    }
}

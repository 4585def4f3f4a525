/*
 * Continuation base that keeps its coroutine context and lazily wraps itself for the context's
 * interceptor. intercepted() builds and caches the wrapper once. releaseIntercepted() frees any
 * reusable state the wrapper claimed and replaces the cache with CompletedContinuation.
 */
package coroutine.internal

import coroutines.Continuation
import coroutines.ContinuationInterceptor
import coroutines.ContinuationInterceptorKey
import coroutines.CoroutineContext
import dispatch.DispatchSymbols
import dispatch.DispatchedContinuation
import kotlin.jvm.Transient
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.y_2

abstract class InterceptingContinuation : BaseContinuation {
    public constructor (completion : Continuation<Any?>?, context : CoroutineContext?) : super(completion) {
        this._context = context
       }

    /**
     * Takes the completion's context; a null completion leaves the context null, and the context
     * getter then throws.
     */
    public constructor (completion : Continuation<Any?>?) : this(completion, completion?.context)
    @Transient
    private var _intercepted : Continuation<Any?>? = null
    public override val context : CoroutineContext get() = _context!!
    private val _context : CoroutineContext?
    fun intercepted () : Continuation<Any?> {
        // Without an interceptor in the context, the continuation caches itself, so later calls
        // return the same object either way.
        return _intercepted ?: ((context.get(ContinuationInterceptorKey) as ContinuationInterceptor?)?.let { DispatchedContinuation(it as y_2, this) } ?: this).also { _intercepted = it }
       }

    public override fun releaseIntercepted () {
        val intercepted = _intercepted
        if (((intercepted != null) && (intercepted !== this))) {
            context.get(ContinuationInterceptorKey)!! as ContinuationInterceptor
            val dispatched = intercepted as DispatchedContinuation
            val updater = DispatchedContinuation.stateUpdater
            // Wait until the reusable state is no longer claimed
            while (updater.get(dispatched) === DispatchSymbols.REUSABLE_CLAIMED) {}
            // Only a CancellableContinuationImpl state is released. Any other state is left alone.
            val cancellable = updater.get(dispatched) as? CancellableContinuationImpl
            cancellable?.releaseClaimedReusableContinuation()
        }
        // Set whether or not a wrapper existed, so the cache no longer holds the old wrapper.
        _intercepted = CompletedContinuation
       }

   }

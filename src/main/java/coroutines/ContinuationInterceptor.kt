/*
 * Every interceptor reports the same key, so a lookup by ContinuationInterceptorKey finds it.
 */
package coroutines

/**
 * The context element that wraps continuations, e.g. to run them on a dispatcher.
 */
interface ContinuationInterceptor : CoroutineContext.Element {
    override val key: CoroutineContext.Key<*>
        get() = ContinuationInterceptorKey
}

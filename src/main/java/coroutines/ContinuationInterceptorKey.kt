package coroutines

/**
 * The key of the [ContinuationInterceptor] in a context.
 */
object ContinuationInterceptorKey : CoroutineContext.Key<ContinuationInterceptor>

package coroutine.internal

import coroutines.Continuation

/**
 * Base of the continuations of restricted suspend lambdas, which never intercept.
 */
abstract class SuspendLambdaBase(completion: Continuation<Any?>?) : BaseContinuation(completion)

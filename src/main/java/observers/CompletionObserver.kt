/*
 * onSubscribe hands over a SubscriptionHandle, which is the same type as disposables.CancelHandle;
 * onError accepts a null error.
 */
package observers

import handles.SubscriptionHandle

/** Observer of a source that only completes or fails. */
interface CompletionObserver {
    fun onSubscribe(subscription: SubscriptionHandle)
    fun onComplete()
    fun onError(error: Throwable?)
}

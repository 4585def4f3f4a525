/*
 * Both observers get a possibly null CancelHandle through forwardValue and accept a null error.
 * ValueObserver ends with onSuccess and its value, while CompletionObserver ends with onComplete.
 */
package rx

import disposables.CancelHandle

/** Observer of a source that only completes or fails. */
interface CompletionObserver {
    fun forwardValue(disposable: CancelHandle?)
    fun onComplete()
    fun onError(error: Throwable?)
}

/** Observer of a source that gives one value or fails. */
interface ValueObserver<T> {
    fun forwardValue(disposable: CancelHandle?)
    fun onSuccess(result: T)
    fun onError(error: Throwable?)
}

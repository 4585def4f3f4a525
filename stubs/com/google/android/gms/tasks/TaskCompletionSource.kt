// Stand-in for Play services' Task and TaskCompletionSource: a result or an exception, set once.
package com.google.android.gms.tasks

open class Task<T> {
    /**
     * This is null while the task is incomplete or has failed, while Play services' getResult
     * throws in both cases.
     */
    var result: T? = null
        private set
    var exception: Exception? = null
        private set
    var isComplete = false
        private set

    internal fun finish(result: T?, exception: Exception?) {
        check(!isComplete) { "Task is already complete" }
        this.result = result
        this.exception = exception
        isComplete = true
    }
}

class TaskCompletionSource<T> {
    val task = Task<T>()
    val value: T? get() = task.result
    val failure: Exception? get() = task.exception
    val complete: Boolean get() = task.isComplete

    fun setResult(result: T?) = task.finish(result, null)

    fun setException(e: Exception) = task.finish(null, e)
}

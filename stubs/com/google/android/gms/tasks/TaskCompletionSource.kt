// Stand-in for Play services' TaskCompletionSource: a result or exception set once.
package com.google.android.gms.tasks

class TaskCompletionSource<T> {
    var value: T? = null
        private set
    var failure: Exception? = null
        private set
    var complete = false
        private set

    fun setResult(result: T?) {
        check(!complete) { "Task is already complete" }
        value = result
        complete = true
    }

    fun setException(e: Exception) {
        check(!complete) { "Task is already complete" }
        failure = e
        complete = true
    }
}

// Stand-in (obfuscated name) for androidx CallbackToFutureAdapter.Completer: sets a value (b) or an error (d) once.
package androidx.concurrent.futures

class j_2<T> {
    var value: Any? = null
    var error: Throwable? = null
    var done = false

    fun b(value: Any?): Boolean {
        if (done) return false
        this.value = value
        done = true
        return true
    }

    fun d(error: Throwable): Boolean {
        if (done) return false
        this.error = error
        done = true
        return true
    }
}

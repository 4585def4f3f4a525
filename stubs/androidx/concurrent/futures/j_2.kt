// Stand-in (obfuscated name) for androidx CallbackToFutureAdapter.Completer: sets a value (b) or an error (d) once, and hands it on to its future.
package androidx.concurrent.futures

/**
 * With no sink nothing is told; the library's completer always completes a future.
 */
class j_2<T> @JvmOverloads constructor(private val sink: ((Any?, Throwable?) -> Boolean)? = null) {
    var value: Any? = null
    var error: Throwable? = null
    var done = false

    fun b(value: T?): Boolean {
        if (done) return false
        this.value = value
        done = true
        sink?.invoke(value, null)
        return true
    }

    fun d(error: Throwable): Boolean {
        if (done) return false
        this.error = error
        done = true
        sink?.invoke(null, error)
        return true
    }
}

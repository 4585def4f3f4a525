// Stands in for androidx.concurrent.futures' CallbackToFutureAdapter.Completer (obfuscated j_2): hands a value or a failure on.
package androidx.concurrent.futures

class j_2<T>(private val sink: (Any?, Throwable?) -> Boolean) {
    fun b(value: T?): Boolean = sink(value, null)

    fun d(error: Throwable): Boolean = sink(null, error)
}

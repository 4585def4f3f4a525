// Stands in for androidx.lifecycle's Observer (obfuscated Y_2).
package androidx.lifecycle

fun interface Y_2<T> {
    fun a(value: T)
}

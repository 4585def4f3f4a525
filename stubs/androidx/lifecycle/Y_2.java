// Stands in for androidx.lifecycle's Observer (obfuscated Y_2).
package androidx.lifecycle;

public interface Y_2<T> {
    void a(T value);
}

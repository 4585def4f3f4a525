// Stand-in for androidx.lifecycle's MutableLiveData (obfuscated name): postValue sets the value on the main thread.
package androidx.lifecycle

import android.os.Handler
import android.os.Looper

open class X_2<T> {
    @Volatile
    var value: T? = null
        private set
    /** Counts the values set, as LiveData's version does. */
    @JvmField
    var version = 0

    fun postValue(newValue: T) {
        Handler(Looper.getMainLooper()).post {
            value = newValue
            version++
        }
    }
}

/*
 * Tells whether the calling thread's looper is the main looper.
 */
package common

import android.os.Looper

object Threads {
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}

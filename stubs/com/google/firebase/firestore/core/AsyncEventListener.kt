// Stands in for Firestore's AsyncEventListener: hands events on to the user's listener until muted.
package com.google.firebase.firestore.core

import com.google.firebase.firestore.FirebaseFirestoreException

class AsyncEventListener<T>(private val listener: (T?, FirebaseFirestoreException?) -> Unit) {
    @Volatile
    var muted = false

    fun mute() {
        muted = true
    }

    companion object {
        @JvmStatic
        fun <T> a(l: AsyncEventListener<T>, value: T?, error: FirebaseFirestoreException?) {
            if (!l.muted) l.listener(value, error)
        }
    }
}

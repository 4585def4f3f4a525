// Stand-in for Play services' Task: a finished task's result or exception.
package com.google.android.gms.tasks

class Task<T>(val result: T?, val exception: Exception?) {
    val isSuccessful: Boolean get() = exception == null
}

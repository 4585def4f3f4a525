package app.camerax

import android.util.Log

class OperationCanceledException(message: String) : Exception(message)

object LogUtil {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}

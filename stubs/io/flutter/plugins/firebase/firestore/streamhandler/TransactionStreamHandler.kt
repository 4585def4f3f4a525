// Stand-in for FlutterFire Firestore's TransactionStreamHandler, for its obfuscated body c: the transaction starts, its listener is told, the stream gets the event.
package io.flutter.plugins.firebase.firestore.streamhandler

import com.google.firebase.firestore.Transaction
import io.flutter.plugin.common.EventChannel

class TransactionStreamHandler(val listener: OnTransactionStartedListener) {
    fun interface OnTransactionStartedListener {
        fun onStarted(transaction: Transaction)
    }

    companion object {
        @JvmStatic
        fun c(handler: TransactionStreamHandler, sink: EventChannel.EventSink, transaction: Transaction): Any? {
            handler.listener.onStarted(transaction)
            sink.success(mapOf("appName" to null, "started" to true))
            return null
        }
    }
}

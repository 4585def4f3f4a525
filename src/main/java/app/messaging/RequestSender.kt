/*
 * Builds a Message from a RequestArgs and sends it to a Messenger, with a reply Messenger whose
 * Handler runs on the chosen looper and passes the reply's what and data to the callback.
 */
package app.messaging

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger

/**
 * Sends a request to a target Messenger; its reply comes back to the callback on the sender's
 * looper.
 */
class RequestSender(private val looper: Looper = Looper.getMainLooper()) {
    fun send(target: Any?, callback: ResultCallback, args: RequestArgs) {
        val message = Message.obtain(null, args.what)
        message.data = args.data
        message.replyTo = Messenger(Handler(looper) { reply ->
            callback.onResult(reply.what, reply.data)
            true
        })
        (target as Messenger).send(message)
    }
}

/**
 * Told of the reply to a request: its code and data.
 */
fun interface ResultCallback {
    fun onResult(code: Int, data: Bundle)
}

/**
 * A request: its code and data.
 */
class RequestArgs(val what: Int, val data: Bundle)

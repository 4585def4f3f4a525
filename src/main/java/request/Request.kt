/*
 * RequestSender delivers its outcome through the callback instead of returning it; onResult gets
 * both a result and an error, and either may be null.
 */
package request

/** Receives the answer to one request. */
fun interface ResultCallback {
    fun onResult(result: Any?, error: Throwable?)
}

/** Sends a request (target, payload) and answers it through the callback. */
fun interface RequestSender {
    fun send(target: Any?, payload: Any?, callback: ResultCallback)
}

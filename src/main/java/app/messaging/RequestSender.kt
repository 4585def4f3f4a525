package app.messaging

/**
 * Sends a request to a target and reports its result to the callback.
 */
interface RequestSender {
    fun send(target: Any?, callback: ResultCallback, args: RequestArgs)
}

interface ResultCallback

class RequestArgs

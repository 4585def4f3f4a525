/*
 * Releases its session when the watched work fails and ignores success; the error itself is not
 * inspected.
 */
package callbacks

import async.FutureUtils
import processing.EncoderSession

/** Watches a session's configuration: a failed one is released. */
class SessionCallback(private val session: EncoderSession, val kind: Int) : FutureUtils.Callback {
    override fun onSuccess(value: Any?) {}

    override fun onFailure(error: Throwable) {
        session.release()
    }
}

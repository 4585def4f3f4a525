/*
 * Ends a recorder's encoder configuration. On success it installs the session's encoder only if
 * that session is still the recorder's current one. On failure it stores the error on the
 * recorder.
 */
package common

import async.FutureUtils
import processing.EncoderSession
import video.SurfaceListener

/** The end of a recorder's encoder configuration: the encoder of the installed session, or the failure. */
class CombinedCallback(val kind: Int, private val listener: SurfaceListener, private val session: EncoderSession) :
    FutureUtils.Callback {
    override fun onSuccess(value: Any?) {
        val recorder = listener.recorder
        // The identity check keeps a late success from an older session from replacing the encoder
        // of a newer one.
        if (recorder.encoderSession === session) recorder.videoEncoder = session.encoder
    }

    override fun onFailure(error: Throwable) {
        // Stored whichever session failed, with no check of the current one.
        listener.recorder.configureError = error
    }
}

/*
 * attachCompleter only posts the work to the session's executor and returns a label at once.
 * Encoder creation, the surface hand-off, the state change and both completions all happen later
 * on that executor.
 */
package tasks

import adapter.FutureAdapter
import androidx.concurrent.futures.j_2
import camera.SurfaceRequest
import encoder.EncoderConfig
import processing.EncoderSession

/** Configures a session on its executor: creates the encoder and gives its surface to the request. */
class ConfigureTask(
    private val session: EncoderSession,
    private val request: SurfaceRequest,
    private val config: EncoderConfig,
    val kind: Int,
) : FutureAdapter.Resolver {
    override fun attachCompleter(completer: j_2<Any?>): Any {
        session.executor.execute {
            try {
                val encoder = session.encoderFactory(config)
                session.encoder = encoder
                request.provideSurface(encoder)
                // State 4 reads as READY through FloatUtil.describe's ordinal-plus-one names, and
                // it is set only after provideSurface returns.
                session.state = 4
                session.encoderCompleter?.b(encoder)
                completer.b(null)
            } catch (e: RuntimeException) {
                completer.d(e)
            }
        }
        return "configure $session"
    }
}

// The Bluetooth plugin's own ADV battery query completion, written from its caller.
package app.bluetooth

import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean

/** When the query answers before its timeout, cancels the timeout and replies with the battery map. */
class AdvQueryCompletion(
    private val result: MethodChannel.Result?,
    private val completed: AtomicBoolean,
    private val plugin: JieliBlePlugin,
    private val timeout: AdvQueryTimeoutTask
) : (Map<String, Map<String, Any>>?) -> Unit {
    override fun invoke(info: Map<String, Map<String, Any>>?) {
        if (!completed.compareAndSet(false, true)) return
        plugin.mainHandler.removeCallbacks(timeout)
        result?.success(info)
    }
}

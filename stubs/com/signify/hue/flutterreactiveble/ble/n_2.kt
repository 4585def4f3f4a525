// Stand-in (obfuscated name) for the Bluetooth plugin's own ADV battery query completion (kind 9), written from its caller.
package com.signify.hue.flutterreactiveble.ble

import app.bluetooth.JieliBlePlugin
import com.bbflight.background_downloader.G_2
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean

/** When the query answers before its timeout, cancels the timeout and replies with the battery map. */
class n_2(
    private val result: MethodChannel.Result?,
    private val completed: AtomicBoolean,
    private val plugin: JieliBlePlugin,
    private val timeout: G_2,
    private val kind: Int
) : (Map<String, Map<String, Any>>?) -> Unit {
    override fun invoke(info: Map<String, Map<String, Any>>?) {
        if (!completed.compareAndSet(false, true)) return
        plugin.mainHandler.removeCallbacks(timeout)
        result?.success(info)
    }
}

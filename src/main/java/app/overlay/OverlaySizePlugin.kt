/*
 * Serves a Flutter method channel that keeps overlay dimensions in a DeviceRetryTask. Attaching to
 * the engine creates the channel and a fresh state object. "initialize" should run first, because
 * it stores the screen size and derives bounds and a default size from it. "resize", "applyScale"
 * and "getSize" then work on that state through setSize and reply with the stored size. A missing
 * argument sends INVALID_ARGS and returns at once.
 */
package app.overlay

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class OverlaySizePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Null until attach, so every handler reaches the state through safe calls.
     */
    var sizeState: DeviceRetryTask? = null
    /**
     * Set on attach, and onDetachedFromEngine reads it.
     */
    lateinit var channel: MethodChannel

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        binding.applicationContext
        val channel = MethodChannel(binding.binaryMessenger, METHOD_CHANNEL)
        this.channel = channel
        channel.setMethodCallHandler(this)

        // Each attach replaces any earlier state, which drops the earlier sizes.
        val state = DeviceRetryTask()
        
        sizeState = state
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "initialize" -> {
                // result.error returns Unit, so this return both replies and leaves onMethodCall.
                val screenWidthPx = call.argument<Int>("screenWidthPx")
                    ?: return result.error("INVALID_ARGS", "Missing screenWidthPx", null)
                val screenHeightPx = call.argument<Int>("screenHeightPx")
                    ?: return result.error("INVALID_ARGS", "Missing screenHeightPx", null)

                sizeState?.let { state ->
                    state.screenWidthPx = screenWidthPx
                    state.screenHeightPx = screenHeightPx
                    
                    // For a 1080x2400 screen the minimum is 432x720, the maximum 1026x1920 and the
                    // default 756x1200; toInt truncates any fractions.
                    state.minWidthPx = (screenWidthPx * 0.4f).toInt()
                    state.minHeightPx = (screenHeightPx * 0.3f).toInt()
                    state.maxWidthPx = (screenWidthPx * 0.95f).toInt()
                    state.maxHeightPx = (screenHeightPx * 0.8f).toInt()
                    
                    val defaultWidth = (screenWidthPx * 0.7f).toInt()
                    val defaultHeight = (screenHeightPx * 0.5f).toInt()
                    state.setSize(defaultWidth, defaultHeight)
                }

                // Recomputed from the screen size instead of read back after setSize; a fixed
                // fallback is used only when there is no state.
                val initialWidthPx = sizeState?.let { (it.screenWidthPx * 0.7f).toInt() } ?: 756
                val initialHeightPx = sizeState?.let { (it.screenHeightPx * 0.5f).toInt() } ?: 1200
                
                result.success(mapOf(
                    "initialWidthPx" to initialWidthPx,
                    "initialHeightPx" to initialHeightPx
                ))
            }

            "resize" -> {
                val widthPx = call.argument<Int>("widthPx")
                    ?: return result.error("INVALID_ARGS", "Missing widthPx", null)
                val heightPx = call.argument<Int>("heightPx")
                    ?: return result.error("INVALID_ARGS", "Missing heightPx", null)

                // With no state nothing changes, and the reply carries null for both sizes.
                sizeState?.setSize(widthPx, heightPx)

                result.success(mapOf(
                    "widthPx" to sizeState?.widthPx,
                    "heightPx" to sizeState?.heightPx,
                ))
            }

            "applyScale" -> {
                // Dart numbers with fractions arrive as Double and are narrowed to Float for the
                // multiplication.
                val scale = call.argument<Double>("scale")?.toFloat()
                    ?: return result.error("INVALID_ARGS", "Missing scale", null)

                sizeState?.let { state ->
                    val newWidth = (state.widthPx * scale).toInt()
                    val newHeight = (state.heightPx * scale).toInt()
                    state.setSize(newWidth, newHeight)
                }

                result.success(mapOf(
                    "widthPx" to sizeState?.widthPx,
                    "heightPx" to sizeState?.heightPx,
                ))
            }

            "getSize" -> {
                result.success(mapOf(
                    "widthPx" to sizeState?.widthPx,
                    "heightPx" to sizeState?.heightPx,
                    "isInitialized" to (sizeState != null && sizeState!!.screenWidthPx > 0 && sizeState!!.screenHeightPx > 0),
                ))
            }

            else -> result.notImplemented()
        }
    }

    companion object {
        private const val METHOD_CHANNEL = "com.yuno_voice/overlay_size"
    }
}

// Stand-in for flutter_llama's plugin: its background method body over a plainly simulated model (the loaded model file kept in memory; generating streams the prompt's words back as tokens).
package net.nativemind.flutter_llama

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

class FlutterLlamaPlugin {
    var modelPath: String? = null

    companion object {
        /** The plugin's log tag. */
        const val k = "FlutterLlamaPlugin"

        @JvmStatic
        fun f(call: MethodCall, plugin: FlutterLlamaPlugin, result: MethodChannel.Result, events: EventChannel.EventSink?) {
            when (call.method) {
                "loadModel" -> {
                    val path = call.argument<String>("modelPath")
                    if (path == null || !File(path).isFile) {
                        result.error("LOAD_FAILED", "Model file not found: $path", null)
                    } else {
                        plugin.modelPath = path
                        result.success(true)
                    }
                }
                "generate" -> {
                    if (plugin.modelPath == null) {
                        result.error("NO_MODEL", "No model loaded", null)
                    } else {
                        val tokens = (call.argument<String>("prompt") ?: "").split(' ').filter { it.isNotEmpty() }
                        for (token in tokens) events?.success(token)
                        result.success(tokens.joinToString(" "))
                    }
                }
                "unloadModel" -> {
                    plugin.modelPath = null
                    result.success(true)
                }
                else -> result.notImplemented()
            }
        }
    }
}

// Stand-in for flutter_llama's plugin: its background method body, which has no model here and answers so.
package net.nativemind.flutter_llama

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterLlamaPlugin {
    companion object {
        @JvmStatic
        fun f(call: MethodCall, plugin: FlutterLlamaPlugin, result: MethodChannel.Result, events: EventChannel.EventSink?) {
            result.error("NO_MODEL", "No model loaded for ${call.method}", null)
        }
    }
}

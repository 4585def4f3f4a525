// Stand-in for FlutterFire Messaging's plugin, for its obfuscated body p: the given settings are kept and the task completes.
package io.flutter.plugins.firebase.messaging

import com.google.android.gms.tasks.TaskCompletionSource

class FlutterFirebaseMessagingPlugin {
    val settings = mutableMapOf<String, Any>()

    companion object {
        @JvmStatic
        fun p(plugin: FlutterFirebaseMessagingPlugin, arguments: Map<String, Any>, source: TaskCompletionSource<Any?>) {
            plugin.settings.putAll(arguments)
            source.setResult(null)
        }
    }
}

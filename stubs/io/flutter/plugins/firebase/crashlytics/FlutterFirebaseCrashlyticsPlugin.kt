// Stand-in for FlutterFire Crashlytics' plugin: a method body that records the arguments it is given.
package io.flutter.plugins.firebase.crashlytics

import android.os.Handler
import com.google.android.gms.tasks.TaskCompletionSource

class FlutterFirebaseCrashlyticsPlugin {
    val recorded = mutableListOf<Map<*, *>>()

    companion object {
        @JvmStatic
        fun i(plugin: FlutterFirebaseCrashlyticsPlugin, arguments: Map<*, *>, handler: Handler, source: TaskCompletionSource<*>) {
            plugin.recorded.add(arguments)
            handler.post { (source as TaskCompletionSource<Any?>).setResult(null) }
        }

        /** Records the arguments (a crash log or key) and completes. */
        @JvmStatic
        fun d(plugin: FlutterFirebaseCrashlyticsPlugin, arguments: Map<String, Any>, source: TaskCompletionSource<Any?>) {
            plugin.recorded.add(arguments)
            source.setResult(null)
        }

        /** Answers whether reports are waiting to be sent. */
        @JvmStatic
        fun a(plugin: FlutterFirebaseCrashlyticsPlugin, source: TaskCompletionSource<Any?>, app: com.google.firebase.FirebaseApp) {
            // Any recorded call counts as unsent here; Crashlytics answers from its own stored
            // crash reports.
            source.setResult(mapOf("unsentReports" to plugin.recorded.isNotEmpty()))
        }
    }
}

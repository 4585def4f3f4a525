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
    }
}

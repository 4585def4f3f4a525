// Stand-in for FlutterFire core's plugin: initializeApp's background body, keeping the apps by name.
package io.flutter.plugins.firebase.core

import com.google.android.gms.tasks.TaskCompletionSource

class GeneratedAndroidFirebaseCore {
    class CoreFirebaseOptions(val apiKey: String?, val appId: String?, val projectId: String?)
}

class FlutterFirebaseCorePlugin {
    val apps = mutableMapOf<String, GeneratedAndroidFirebaseCore.CoreFirebaseOptions>()

    companion object {
        @JvmStatic
        fun k(plugin: FlutterFirebaseCorePlugin, options: GeneratedAndroidFirebaseCore.CoreFirebaseOptions, appName: String, source: TaskCompletionSource<*>) {
            plugin.apps[appName] = options
            @Suppress("UNCHECKED_CAST")
            (source as TaskCompletionSource<Any?>).setResult(mapOf("name" to appName, "options" to options))
        }
    }
}

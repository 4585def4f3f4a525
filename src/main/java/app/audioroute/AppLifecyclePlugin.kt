package app.audioroute

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/** Reports the app's activities coming to the foreground ("resumed") and leaving it ("paused") to Dart. */
class AppLifecyclePlugin : FlutterPlugin, Application.ActivityLifecycleCallbacks {
    private var channel: MethodChannel? = null
    private var application: Application? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL)
        application = binding.applicationContext as Application
        application?.registerActivityLifecycleCallbacks(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        application?.unregisterActivityLifecycleCallbacks(this)
        application = null
        channel = null
    }

    override fun onActivityResumed(activity: Activity) {
        channel?.invokeMethod("onLifecycleChanged", "resumed")
    }

    override fun onActivityPaused(activity: Activity) {
        channel?.invokeMethod("onLifecycleChanged", "paused")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private const val CHANNEL = "com.yuno_voice/app_lifecycle"
    }
}

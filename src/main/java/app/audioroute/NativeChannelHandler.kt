package app.audioroute

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.fenroto.yunovoice.global.MainActivity
import com.fenroto.yunovoice.global.TranslationForegroundService
import com.fenroto.yunovoice.global.UploadForegroundService
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Serves MainActivity's five method channels; [index] picks the channel: 0 speaker control,
 * 1 system settings, 2 Bluetooth audio state, 3 background translation, 4 background upload.
 */
class NativeChannelHandler(private val activity: MainActivity, private val index: Int) :
    MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (index) {
            0 -> speakerControl(call, result)
            1 -> systemSettings(call, result)
            2 -> when (call.method) {
                "isBluetoothAudioConnected" -> result.success(activity.isBluetoothAudioConnected())
                else -> result.notImplemented()
            }
            3 -> foregroundService(call, result, TranslationForegroundService::class.java)
            else -> foregroundService(call, result, UploadForegroundService::class.java)
        }
    }

    private fun speakerControl(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "setAudioRoute" -> {
                val route = call.argument<String>("route")
                    ?: return result.error("INVALID_ARGS", "Missing route", null)
                val ok = activity.setAudioRoute(route)
                if (ok) {
                    activity.mRouteMode = activity.mAudioManager!!.mode
                    activity.mSpeakerphoneEnabled = route == "speaker"
                }
                result.success(ok)
            }
            "setSpeakerphoneOn" -> {
                val enabled = call.argument<Boolean>("enabled")
                    ?: return result.error("INVALID_ARGS", "Missing enabled", null)
                val audioManager = activity.mAudioManager ?: return result.success(false)
                audioManager.isSpeakerphoneOn = enabled
                activity.mSpeakerphoneEnabled = enabled
                result.success(true)
            }
            "getAudioState" -> result.success(
                mapOf("speakerphoneOn" to activity.mSpeakerphoneEnabled, "mode" to activity.mRouteMode)
            )
            else -> result.notImplemented()
        }
    }

    private fun systemSettings(call: MethodCall, result: MethodChannel.Result) {
        val intent = when (call.method) {
            "openAppSettings" -> Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", activity.packageName, null))
            "openBluetoothSettings" -> Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            "openNotificationSettings" -> Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            else -> return result.notImplemented()
        }
        try {
            activity.startActivity(intent)
            result.success(true)
        } catch (e: ActivityNotFoundException) {
            result.success(false)
        }
    }

    private fun foregroundService(call: MethodCall, result: MethodChannel.Result, service: Class<*>) {
        val intent = Intent(activity, service)
        when (call.method) {
            "start" -> {
                activity.startForegroundService(intent)
                result.success(true)
            }
            "stop" -> result.success(activity.stopService(intent))
            else -> result.notImplemented()
        }
    }
}

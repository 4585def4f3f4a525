/*
 * Hosts the Flutter UI and wires native services to it. On engine setup it caches the system
 * AudioManager, registers five method channels that each pass calls to a NativeChannelHandler
 * tagged with its own index, and adds three plugins. The audio helpers below read the cached
 * manager, so they return false until configureFlutterEngine has run. isBluetoothAudioConnected
 * checks current outputs first and then the adapter's profile states. setAudioRoute maps a route
 * name to an audio mode, the speakerphone flag and, on Android 12 and later, an explicit
 * communication device.
 */
package com.fenroto.yunovoice.global

import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import audiocompat.CommunicationDeviceHelper
import app.audioroute.ApkInstallerPlugin
import app.audioroute.AppLifecyclePlugin
import app.audioroute.NativeChannelHandler
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import app.overlay.OverlaySizePlugin

class MainActivity : FlutterFragmentActivity() {
    /**
     * Channel name the Dart side must use for speaker control; it is paired with handler index 0.
     */
    val mSpeakerChannel = "com.yuno_voice/speaker_control"
    var mAudioManager: AudioManager? = null

    var mSpeakerphoneEnabled = false
    var mRouteMode = DEFAULT_MODE

    companion object {
        const val DEFAULT_MODE = AudioManager.MODE_NORMAL
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        // Cached here so both helpers share one manager; each checks it for null first.
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // The second argument tells the shared handler class which channel it serves; indexes 0 to
        // 4 follow the registration order here.
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, mSpeakerChannel)
            .setMethodCallHandler(NativeChannelHandler(this, 0))

        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "system.settings")
            .setMethodCallHandler(NativeChannelHandler(this, 1))

        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "system.bluetooth")
            .setMethodCallHandler(NativeChannelHandler(this, 2))

        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "background.translation")
            .setMethodCallHandler(NativeChannelHandler(this, 3))

        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "background.upload")
            .setMethodCallHandler(NativeChannelHandler(this, 4))

        flutterEngine.plugins.add(AppLifecyclePlugin())
        flutterEngine.plugins.add(OverlaySizePlugin())
        flutterEngine.plugins.add(ApkInstallerPlugin())

    }

    /**
     * Returns true if a Bluetooth A2DP or SCO output is present, or if the
     * Bluetooth manager reports connected A2DP or headset devices.
     */
    fun isBluetoothAudioConnected(): Boolean {
        val am = mAudioManager ?: return false

        // A Bluetooth output already listed by the audio system answers the question without
        // touching the Bluetooth adapter.
        for (device in am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (device.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                device.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
            ) return true
        }

        try {
            // Falls back to profile connection states; any exception thrown by these lookups
            // counts as not connected.
            val btManager = getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
                ?: return false
            val adapter = btManager.adapter ?: return false
            val a2dp = adapter.getProfileConnectionState(BluetoothProfile.A2DP)
            val hfp = adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
            // True if either profile is connected: A2DP disconnected but headset connected still
            // returns true.
            if (a2dp != BluetoothProfile.STATE_CONNECTED && hfp != BluetoothProfile.STATE_CONNECTED) return false
        } catch (e: Exception) {
            return false
        }
        return true
    }

    fun setAudioRoute(route: String): Boolean {
        val am = mAudioManager ?: return false
        // Unknown route names return false and change nothing; the three known routes return true
        // even if choosing the communication device fails, because those errors are swallowed.
        return when (route) {
            "speaker" -> {
                // Speaker uses normal mode with speakerphone on; the explicit device below is set
                // only when the list offers a built-in speaker.
                am.mode = AudioManager.MODE_NORMAL
                am.isSpeakerphoneOn = true
                // Modern API path: set communication device explicitly (Android 12+).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    try {
                        val speaker = am.availableCommunicationDevices.find {
                            it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
                        }
                        speaker?.let { CommunicationDeviceHelper.setCommunicationDevice(am, it) }
                    } catch (e: Exception) {
                    }
                }
                true
            }
            "earpiece" -> {
                // Communication mode with speakerphone off; on Android 12 and later the built-in
                // earpiece is then chosen explicitly if listed.
                am.mode = AudioManager.MODE_IN_COMMUNICATION
                am.isSpeakerphoneOn = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    try {
                        val receiver = am.availableCommunicationDevices.find {
                            it.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
                        }
                        receiver?.let { CommunicationDeviceHelper.setCommunicationDevice(am, it) }
                    } catch (e: Exception) {
                    }
                }
                true
            }
            "automatic" -> {
                am.mode = AudioManager.MODE_NORMAL
                am.isSpeakerphoneOn = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    try {
                        // Clearing the explicit device hands routing back to the system instead of
                        // pinning speaker or earpiece.
                        am.clearCommunicationDevice()
                    } catch (e: Exception) {
                    }
                }
                true
            }
            else -> false
        }
    }
}

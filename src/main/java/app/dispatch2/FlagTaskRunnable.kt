/*
 * Applies a boolean to one of nine targets chosen by kind. The targets are camera control
 * activation, recorder audio silencing, a retry task's controller, two forwarded static calls, a
 * field of a b_2, the ExoPlayer skip-silence setting, an audio device mapper, and creating a
 * speech recognizer. Each branch casts target to the type it expects, so a kind paired with the
 * wrong target throws ClassCastException when run, not when the task is built. Kinds 0, 1 and 6
 * compare the new flag with the stored value and skip side effects when nothing changes. Any kind
 * outside 0 to 7, including negative ones, runs the speech branch.
 */
package app.dispatch2

import app.callbacks.SwitchRunnable
import app.camera.AudioDeviceMapper
import app.camera.CameraControlTask
import app.camerax.LogUtil
import app.camerax.OperationCanceledException
import app.concurrent.FutureAdapter
import app.dispatch.VolumeRetryTask
import app.playback.ExoPlayerHolder
import app.recorder.DeviceRetryTask
import app.recorder.Recorder
import app.speech.SpeechHolder
import app.workutil.ObjectHolder
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.speech.SpeechRecognizer
import android.util.Log
import androidx.media3.exoplayer.t_2
import com.google.firebase.firestore.core.FirestoreClient
import com.jieli.jl_bt_ota.impl.RcspAuth
import com.mr.flutter.plugin.filepicker.b_2

/** Runs one of several actions that take a boolean, selected by [kind]. */
class FlagTaskRunnable(
    val kind: Int,
    val target: Any?,
    val flag: Boolean
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as CameraStateHolder
                val active = flag
                // Only a real change of active state does anything; repeating the current value
                // leaves pendingReset and completer untouched.
                if (holder.active != active) {
                    holder.active = active
                    if (active) {
                        // The reset work starts only if pendingReset is set at the moment of
                        // activation.
                        if (holder.pendingReset) {
                            val control = holder.control
                            // The listener is a SwitchRunnable for this holder, and it runs on
                            // holder.executor once the wrapped CameraControlTask future completes.
                            VolumeRetryTask.wrap(FutureAdapter.getFuture(CameraControlTask(control, 1)))
                                .addListener(
                                    SwitchRunnable(holder, 1),
                                    holder.executor
                                )
                            // The flag is cleared right after the listener is attached, before the
                            // future completes, so a later reactivation does not start the work
                            // again unless something sets the flag anew.
                            holder.pendingReset = false
                        }
                    } else {
                        // On deactivation, any outstanding completer is handed this exception and
                        // then set to null, so later transitions never reach it again.
                        val exception = OperationCanceledException(
                            "The camera control has became inactive."
                        )
                        val completer = holder.completer
                        if (completer != null) {
                            completer.d(exception)
                            holder.completer = null
                        }
                    }
                }
            }

            1 -> {
                val holder = target as ObjectHolder
                val silenced = flag
                val recorder = holder.value as Recorder
                // The audio state is refreshed only on a real change; passing the current value
                // again is logged at debug level and ignored.
                if (recorder.audioSilenced != silenced) {
                    recorder.audioSilenced = silenced
                    recorder.updateAudioState(true)
                } else {
                    LogUtil.debug(
                        "Recorder",
                        "Audio source silenced transitions to the same state $silenced"
                    )
                }
            }

            2 -> {
                val retryTask = target as DeviceRetryTask
                val enabled = flag
                val controller = retryTask.controller
                // enabled is written on every call, even when unchanged, but update runs only
                // while controller.state is 2.
                controller.enabled = enabled
                if (controller.state == 2) {
                    controller.update()
                }
            }

            3 -> {
                // Kinds 3 and 4 pass target and flag unchanged to a static method of
                // FirestoreClient and of RcspAuth.
                FirestoreClient.l(target as FirestoreClient, flag)
            }

            4 -> {
                RcspAuth.c(target as RcspAuth, flag)
            }

            5 -> {
                val picker = target as b_2
                val sink = picker.h
                // The flag is passed to success only when picker.h is non-null.
                sink?.success(flag)
            }

            6 -> {
                val playerHolder = target as ExoPlayerHolder
                val skipSilenceEnabled = flag
                val player = playerHolder.player
                val exoPlayerImpl = player.impl
                // The event goes to listeners only when the setting actually changes, so they
                // never receive a repeat of the current value.
                if (exoPlayerImpl.skipSilenceEnabled != skipSilenceEnabled) {
                    exoPlayerImpl.skipSilenceEnabled = skipSilenceEnabled
                    exoPlayerImpl.listeners.sendEvent(
                        23,
                        t_2(
                            skipSilenceEnabled,
                            2
                        )
                    )
                }
            }

            7 -> {
                val audioDeviceMapper = target as AudioDeviceMapper
                // enabled is stored unconditionally, and refresh(false) runs only when enabling
                // while state is 4 or 5. Disabling never triggers a refresh.
                audioDeviceMapper.enabled = flag
                val state = audioDeviceMapper.state
                if (flag && (state == 4 || state == 5)) {
                    audioDeviceMapper.refresh(false)
                }
            }

            else -> {
                val speechHolder = target as SpeechHolder
                val limitedOffline = flag
                // On this path the recognizer is bound to the first RecognitionService that
                // queryIntentServices returns. For example, with two matching services installed,
                // only the first in the list is used. If context is null, no service matches, or
                // serviceInfo is null, component stays null.
                if (speechHolder.useListedService) {
                    val context = speechHolder.context
                    val component: ComponentName?
                    if (context != null) {
                        val services = context.packageManager
                            .queryIntentServices(Intent("android.speech.RecognitionService"), 0)
                        services.size
                        val iterator = services.iterator()
                        while (iterator.hasNext()) {
                            val serviceInfo = iterator.next().serviceInfo
                        }
                        val firstService = services.firstOrNull()
                        if (firstService != null) {
                            val serviceInfo = firstService.serviceInfo
                            if (serviceInfo != null) {
                                component = ComponentName(serviceInfo.packageName, serviceInfo.name)
                            } else {
                                component = null
                            }
                        } else {
                            component = null
                        }
                    } else {
                        component = null
                    }
                    // limitedOffline is not consulted on this path.
                    val recognizer = SpeechRecognizer.createSpeechRecognizer(
                        context,
                        component
                    )
                    // speechHolder itself receives the recognition callbacks as the
                    // RecognitionListener.
                    recognizer.setRecognitionListener(speechHolder)
                    speechHolder.recognizer = recognizer
                } else {
                    // On-device recognition needs API 31, and it is tried only when limitedOffline
                    // is set. The context!! call throws if the context is null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && limitedOffline) {
                        val context: Context = speechHolder.context!!
                        if (SpeechRecognizer.isOnDeviceRecognitionAvailable(context)) {
                            val recognizer =
                                SpeechRecognizer.createOnDeviceSpeechRecognizer(context)
                            recognizer.setRecognitionListener(speechHolder)
                            speechHolder.recognizer = recognizer
                        }
                    }
                    // The default recognizer is created when the on-device one was not: below API
                    // 31, with limitedOffline false, or when on-device recognition is unavailable.
                    // A recognizer already held on entry is kept here rather than replaced.
                    if (speechHolder.recognizer == null) {
                        val recognizer =
                            SpeechRecognizer.createSpeechRecognizer(speechHolder.context)
                        recognizer.setRecognitionListener(speechHolder)
                        speechHolder.recognizer = recognizer
                    }
                }
                // Reports recognizerNotAvailable to the pending result, if there is one. It then
                // clears the result, so this error is delivered at most once.
                if (speechHolder.recognizer == null) {
                    Log.e("SpeechToTextPlugin", "Speech recognizer null")
                    val result = speechHolder.pendingResult
                    result?.error(
                        "recognizerNotAvailable",
                        "Speech recognizer null",
                        ""
                    )
                    speechHolder.pendingResult = null
                }
            }
        }
    }
}

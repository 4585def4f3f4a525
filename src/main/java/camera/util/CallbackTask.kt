/*
 * Runs one of seventeen callback jobs chosen by taskType, casting target and argument to the types
 * that job expects, so one Runnable class serves camera, Flutter channel, Bluetooth and audio
 * work. Only the code that builds each task keeps taskType matched to its target and argument
 * types. A mismatch fails with a ClassCastException when run() executes, not when the task is
 * created. Cases 0 to 16 each have their own branch, and any other value falls to the
 * error-reporting branch.
 */
package camera.util

import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.media.AudioManager
import android.media.ImageWriter
import android.media.MediaFormat
import android.util.Log
import android.view.Surface
import androidx.camera.core.impl.OnImageAvailableListener
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.UseCaseAttachInfo
import androidx.concurrent.futures.j_2
import app.bluetooth.JieliBlePlugin
import app.events.ListenerHandler
import app.events.StateEventHandler
import audio.AudioCapture
import recognition.ListenState as RecordState
import capture.ResultListenerSet
import channel.ErrorNotifier
import channel.PendingReply
import com.jieli.bluetooth.bean.base.BaseError
import compat.CameraListException
import compat.CameraManagerCompat
import core.CameraIdentifier
import core.CameraPresenceSource
import core.ImageStage
import encoder.AudioEncoder
import errors.CameraErrors
import image.WriterHolder
import io.flutter.plugin.common.MethodChannel
import recorder.AudioStreamWorker
import util.ListFactory
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

class CallbackTask(
    @JvmField val taskType: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                val listenerSet = target as ResultListenerSet
                val cameraCaptureResult = argument as TotalCaptureResult
                // Listeners that return true are collected here and removed after the loop,
                // because removing them from the HashSet while iterating it would throw a
                // ConcurrentModificationException.
                val finished = HashSet<CaptureResultListener>()
                val listeners = listenerSet.listeners as HashSet<CaptureResultListener>
                for (listener in listeners) {
                    if (listener.onCaptureResult(cameraCaptureResult)) {
                        finished.add(listener)
                    }
                }
                if (!finished.isEmpty()) {
                    listeners.removeAll(finished)
                }
            }

            1 -> {
                (target as OnImageAvailableListener).onImageAvailable(argument as ImageReaderProxy)
            }

            2 -> {
                val surface = target as Surface
                val surfaceTexture = argument as SurfaceTexture
                surface.release()
                surfaceTexture.release()
            }

            3 -> {
                val camera = target as CameraInstance
                val useCaseId = argument as String
                camera.debugLog("Use case $useCaseId INACTIVE")
                val map = camera.attachState.infos
                if (map.containsKey(useCaseId)) {
                    val entry = map[useCaseId] as UseCaseAttachInfo
                    entry.active = false
                    // The entry stops being active but is removed only when it is not attached either.
                    if (!entry.attached) {
                        map.remove(useCaseId)
                    }
                }
                // Runs even when useCaseId was not in the map, so the session config is refreshed
                // on every inactive notice.
                camera.updateSessionConfig()
            }

            4 -> {
                val control = target as CameraControlImpl
                control.applyUpdate(argument as ControlUpdate)
            }

            5 -> {
                val presenceSource = target as CameraPresenceSource
                val completer = argument as j_2<Any?>
                try {
                    // Each camera id becomes its own CameraIdentifier holding a one-element list,
                    // so ids "0" and "2" give two identifiers.
                    val cameraIds = (presenceSource.cameraManager as CameraManagerCompat).getCameraIdList()
                    val cameras: MutableList<CameraIdentifier> = ArrayList<CameraIdentifier>(cameraIds.size)
                    for (i in cameraIds.indices) {
                        cameras.add(CameraIdentifier(ListFactory.newArrayList(arrayOf(cameraIds[i])), null))
                    }
                    cameras.joinToString()
                    // On success the data is set to the new list with a null error before the
                    // completer's b is called. The catch branch does the same with null data and
                    // the mapped error passed to d.
                    presenceSource.updateData(cameras, null)
                    completer.b(cameras)
                } catch (error: CameraListException) {
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", error)
                    val presenceError = CameraErrors.toPresenceError(error)
                    presenceSource.updateData(null, presenceError)
                    completer.d(presenceError)
                }
            }

            6 -> {
                val stage = target as ImageStage
                val writerHolder = argument as WriterHolder
                // The stage is released first, then the holder's active flag is cleared, and only
                // then is the writer closed; a null writer is skipped.
                stage.release()
                val active = writerHolder.active as AtomicBoolean
                active.set(false)
                val writer = writerHolder.writer as ImageWriter?
                writer?.close()
            }

            7 -> {
                val pendingReply = target as PendingReply
                pendingReply.callback.success(argument)
            }

            // Sends the JSON object as a string through the notifyError channel method; nothing is
            // sent when the notifier has no channel.
            8 -> {
                (target as ErrorNotifier).channel?.invokeMethod(
                    "notifyError",
                    (argument as JSONObject).toString(),
                )
            }

            9 -> { (target as JieliBlePlugin).eventSink?.success(argument) }

            10 -> {
                // Only the first caller to flip the flag reports the timeout
                if ((target as AtomicBoolean).compareAndSet(false, true)) {
                    Log.w("JieliBle", "findDevice: command timed out waiting for response")
                    (argument as MethodChannel.Result).error("findDeviceTimeout", "Timed out waiting for find-device response", null)
                }
            }

            11 -> { (target as JieliBlePlugin).audioSink?.success(argument as ByteArray) }

            12 -> {
                val audioManager = target as AudioManager
                val plugin = argument as JieliBlePlugin
                val cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                // An event is sent only when the volume differs from the stored value, and the new
                // value is stored first so the next run compares against it. For example, saved 5
                // and current 7 emits volume 7 with the stream maximum, and a second run at 7
                // emits nothing.
                if (cur != plugin.savedStreamVolume) {
                    plugin.savedStreamVolume = cur
                    val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    plugin.emitEvent("volume.systemChanged", null,
                        mapOf("volume" to cur, "maxVolume" to max))
                }
            }

            // A BaseError with a null message falls back to the fixed text.
            13 -> {
                (target as MethodChannel.Result).error(
                    "startSpeechFailed",
                    (argument as BaseError).message ?: "StartSpeech failed",
                    null,
                )
            }

            14 -> {
                val worker = target as AudioStreamWorker
                val listener = worker.listener
                val latch = argument as CountDownLatch
                try {
                    // Set up the encoder and start capturing audio
                    val config = worker.config
                    // The factory returns a pair: first is the encoder, and second is the format
                    // that the AudioCapture is built with.
                    val setup = worker.getEncoderFactory().create(config, worker)
                    val encoder = setup.first as AudioEncoder?
                    val format = setup.second as MediaFormat?
                    worker.recorder = AudioCapture(config, format)
                    worker.recorder!!.audioRecord.startRecording()
                    worker.encoder = encoder
                    // encoder!! throws when the factory gave no encoder; the catch then reports
                    // the error, and the finally still counts down the latch and releases the
                    // worker.
                    encoder!!.start()
                    worker.onRecordingStarted()
                    // This first countdown signals that recording and encoding have begun. The
                    // finally counts down again, which also frees a waiter when setup throws
                    // before this line.
                    latch.countDown()

                    // Main streaming loop
                    while (worker.isRunning()) {
                        // While paused with an encoder set, the state listener gets PAUSE and the
                        // loop then calls pauseLock.acquire(). Otherwise one chunk is read, and
                        // empty chunks are skipped rather than encoded.
                        if (worker.encoder != null && worker.paused.get()) {
                            listener.stateCallback.onStateChanged(RecordState.PAUSE)
                            worker.pauseLock.acquire()
                        } else {
                            val chunk = worker.recorder!!.read()
                            if (chunk.isNotEmpty()) {
                                worker.encoder!!.encode(chunk)
                            }
                        }
                    }
                } catch (e: Exception) {
                    listener.onError(e)
                } finally {
                    latch.countDown()
                    worker.release()
                }
            }

            15 -> { (target as ListenerHandler).eventSink?.success(argument as ByteArray) }
            // Case 16 sends the state's value(), and any other taskType reports argument as an
            // Exception with code -1 and its message.
            16 -> { (target as StateEventHandler).eventSink?.success((argument as RecordState).value()) }
            else -> { (target as StateEventHandler).eventSink?.error("-1", (argument as Exception).message, argument) }
        }
    }
}

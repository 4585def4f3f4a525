/*
 * Runs one of many deferred actions through a single Runnable: the constructor stores an owner,
 * two arguments and an integer kind, and run() switches on that kind. Each branch then casts the
 * three stored values to the types it expects and acts on them. A value of the wrong type, or a
 * null where a non-null type is cast, throws at the cast before any work is done. Every kind not
 * listed, kind 29 included, falls into the final branch. Branches share no state with each other
 * and only read or write fields of the objects passed in.
 */
package app.dispatch

import adapter.FutureAdapter

import async.FailedFuture
import async.FutureUtils

import audio.AudioRecordSource
import audio.StreamRecordingCallback
import audio.StreamWrapper

import audioapi.AudioApi29

import builders.EncoderConfigBuilder

import callbacks.SessionCallback

import camera.ColorRange
import camera.LogUtil
import camera.SurfaceRequest

import hcaptcha.CaptchaError as CaptchaErrorCode
import hcaptcha.CaptchaFailure

import channel.ChannelPlugin

import common.ChannelCallback
import common.CombinedCallback
import common.Threads

import emoji.EmojiFontLoader
import emoji.FontMetadataLoader
import emoji.LoadCallback

import encoder.DataSpace
import encoder.EncoderConfig

import executor.CallbackExecutor

import future.PendingFuture

import processing.EncoderSession
import processing.GlProcessor
import processing.OutputSurface

import quirks.QuirkRegistry

import resolver.ConfigResolver
import resolver.DefaultConfigSupplier

import source.PeriodKey

import stream.StreamProcessor

import support.Compat
import support.PeriodQueueTracker

import task.SettableResult

import tasks.ConfigureTask

import util.Checks
import util.Helpers

import video.AudioDataCallback
import video.FloatUtil
import video.MediaSpec
import video.SessionResolver
import video.SurfaceListener
import video.SurfaceUpdateListener
import video.VideoRecorder

import web.VerifyRequest
import web.WebViewHost

import work.WorkProcessor
import work.WorkWrapper

import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.p1_2
import androidx.camera.core.impl.D0_2
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.Timebase
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk
import androidx.fragment.app.F0_2
import androidx.fragment.app.q_2
import androidx.lifecycle.Observer
import androidx.work.Logger

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.ImmutableList
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.AsyncQueue
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.ble.BleCharacteristic
import com.jieli.bluetooth.impl.rcsp.RcspOpImpl
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback
import com.stripe.hcaptcha.webview.HCaptchaWebView

import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runnable that performs one of several deferred actions, chosen by [kind],
 * on [owner] with up to two arguments.
 */
class DispatchTask(
    val owner: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val kind: Int,
) : Runnable {

    /**
     * Passes the wrapper as arg1 and the result as arg2, the order branch 3 reads them in, and
     * fixes the kind at 3.
     */
    constructor(processor: WorkProcessor?, result: SettableResult<*>?, wrapper: WorkWrapper?) :
        this(processor, wrapper, result, 3)

    /**
     * Fixes the kind at 6, so run() initializes the GlProcessor's renderer with the given color
     * range.
     */
    constructor(processor: GlProcessor?, colorRange: ColorRange?, completer: androidx.concurrent.futures.j_2<*>?) :
        this(processor, colorRange, completer, 6)

    /**
     * Fixes the kind at 10, the StreamProcessor counterpart of kind 6.
     */
    constructor(processor: StreamProcessor?, colorRange: ColorRange?, completer: androidx.concurrent.futures.j_2<*>?) :
        this(processor, colorRange, completer, 10)

    /**
     * Runs on whatever thread the task is posted to; each branch does its work synchronously on
     * that thread.
     */
    override fun run() {
        when (this.kind) {
            0 -> {
                // Removes the finished future from the tracker's pending collection, so the
                // tracker stops holding it.
                val tracker = this.owner as FutureTracker
                val routeState = this.arg1 as BluetoothRouteState?
                val future = this.arg2 as PendingFuture<*>?
                routeState.toString()
                tracker.pending.remove(future)
            }

            1 -> {
                // Forwards a named call and its possibly null arguments over the callback's
                // channel; a channel that is not a MethodChannel fails at the cast.
                val callback = this.owner as ChannelCallback
                val method = this.arg1 as String?
                val arguments = this.arg2
                (callback.channel as MethodChannel).invokeMethod(method, arguments)
            }

            2 -> {
                // Fails the hCaptcha verification as an insecure HTTP request. Both JavaScript
                // interfaces are removed from the web view before the listener is told, so the
                // page can make no further calls into them once the failure is delivered. A null
                // uri prints as "null" in the message.
                val host = this.owner as WebViewHost
                val request = this.arg1 as VerifyRequest
                val uri = this.arg2 as Uri?
                val webView = host.webView as HCaptchaWebView
                webView.removeJavascriptInterface("JSInterface")
                webView.removeJavascriptInterface("JSDI")
                request.listener.onFailure.invoke(
                    CaptchaFailure(
                        CaptchaErrorCode.INSECURE_HTTP_REQUEST_ERROR,
                        "Insecure resource $uri requested",
                    )
                );
            }

            3 -> {
                // Runs after a work item's future completes: reads its Boolean outcome, then,
                // under the processor lock, drops the wrapper and notifies every listener.
                val processor = this.owner as WorkProcessor
                val future = this.arg2 as PendingFuture<*>
                val wrapper = this.arg1 as WorkWrapper
                // get() is expected to return at once because the future has already completed; an
                // interrupted or failed get() is reported to listeners as true.
                val success: Boolean = try {
                    future.get() as Boolean
                } catch (e: InterruptedException) {
                    true
                } catch (e: ExecutionException) {
                    true
                }
                // Holding processor.lock makes the lookup, the removal and the listener loop one
                // step for any other code that synchronizes on the same lock.
                synchronized(processor.lock) {
                    val id =
                        Helpers.generationalIdOf(wrapper.spec)
                    // Identity check: the entry is removed only while it still holds this exact
                    // wrapper, so a newer wrapper registered under the same spec id stays in
                    // place.
                    if (processor.findWrapper(id.specId) === wrapper) {
                        processor.removeWrapper(id.specId)
                    }
                    Logger.get()
                    // Listeners are notified even when the entry was not removed, each with the
                    // generational id and the outcome.
                    for (listener in processor.listeners) {
                        listener.onCompleted(id, success)
                    }
                }
            }

            4 -> {
                val loader = this.owner as EmojiFontLoader
                val callback = this.arg1 as com.bumptech.glide.c_2
                val executor = this.arg2 as ThreadPoolExecutor
                // Any failure, including a missing font provider, is reported through the callback and
                // shuts down the executor, so its threads are not left running after a failed
                // load.
                try {
                    // A null font config becomes an exception, so it takes the same catch path as
                    // any other load error.
                    val config = Helpers.findFontConfig(loader.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.");
                    val metadataLoader = config.loader as FontMetadataLoader
                    // The executor is stored under the metadata loader's own lock, so other code
                    // that synchronizes on that lock sees it before load() is called.
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = executor
                    }
                    config.loader.load(LoadCallback(callback, executor))
                } catch (t: Throwable) {
                    callback.Z(t)
                    executor.shutdown()
                }
            }

            5 -> {
                // Unlike kind 1, a null channel is skipped by the safe call and nothing is sent.
                val plugin = this.owner as ChannelPlugin
                val method = this.arg1 as String?
                val arguments = this.arg2
                plugin.channel?.invokeMethod(method, arguments)
            }

            6 -> {
                // Initializes the renderer with the color range and then settles the completer:
                // b(null) after a normal return, or d(e) with the RuntimeException. Other
                // throwables are not caught here.
                val processor = this.owner as GlProcessor
                val colorRange = this.arg1 as ColorRange?
                val completer = this.arg2 as androidx.concurrent.futures.j_2<Any?>
                try {
                    processor.renderer.initialize(colorRange)
                    completer.b(null)
                } catch (e: RuntimeException) {
                    completer.d(e)
                }
            }

            7 -> {
                // Reads the processor's released flag once and runs exactly one of the two
                // runnables on this thread: releasedTask if the processor is released, task
                // otherwise.
                val processor = this.owner as GlProcessor
                val releasedTask = this.arg1 as Runnable
                val task = this.arg2 as Runnable
                if (processor.released) releasedTask.run() else task.run()
            }

            8 -> {
                // Hands the output surface and the map entry to the host; either may be null.
                val host = this.owner as WebViewHost
                val surface = this.arg1 as OutputSurface?
                val entry = this.arg2 as Map.Entry<*, *>?
                host.applyEntry(surface, entry)
            }

            9 -> {
                // Sends an error with the code and message and no details. With a null result the
                // failure only goes to the log under the ffmpeg-kit-flutter tag and reaches no
                // caller.
                val result = this.owner as MethodChannel.Result?
                val code = this.arg1 as String?
                val message = this.arg2 as String?
                if (result != null) result.error(code, message, null)
                else Log.w(
                    "ffmpeg-kit-flutter",
                    "ResultHandler can not send failure response $code:$message on a null method call result.",
                )
            }

            10 -> {
                // Same flow as kind 6, for the StreamProcessor's renderer.
                val processor = this.owner as StreamProcessor
                val colorRange = this.arg1 as ColorRange?
                val completer = this.arg2 as androidx.concurrent.futures.j_2<Any?>
                try {
                    processor.renderer.initialize(colorRange)
                    completer.b(null)
                } catch (e: RuntimeException) {
                    completer.d(e)
                }
            }

            11 -> {
                // Same choice as kind 7, decided by the StreamProcessor's released flag.
                val processor = this.owner as StreamProcessor
                val releasedTask = this.arg1 as Runnable
                val task = this.arg2 as Runnable
                if (processor.released) releasedTask.run() else task.run()
            }

            12 -> {
                // For a SurfaceRequest that is not yet serviced and not ignored, builds and
                // configures a fresh encoder session for the recorder and returns. Serviced or
                // ignored requests fall through to the warning at the end of this branch.
                val listener = this.owner as SurfaceListener
                val request = this.arg1 as SurfaceRequest
                val timebase = this.arg2 as Timebase?
                if (!request.isServiced()) {
                    val session = listener.recorder.encoderSession
                    // The current session's state ordinal decides. Ordinals 0, 2 and 4 never
                    // ignore the request. Ordinals 1 and 3 ignore it only when the session already
                    // holds this same request and the recorder has no persistent recording. For
                    // example, ordinal 3 with a different request gives false, so a new session is
                    // built. Any other ordinal throws.
                    val ignored = when (Compat.ordinalOf(session.state)) {
                        0, 2, 4 -> false
                        1, 3 -> session.request === request && !listener.recorder.hasPersistentRecording()
                        else -> throw IllegalStateException(
                            "State " + FloatUtil.describe(session.state) + " is not handled"
                        )
                    }
                    if (!ignored) {
                        val recorder = listener.recorder
                        // The new session shares the recorder's encoder factory, executor and IO
                        // executor.
                        val newSession = EncoderSession(recorder.encoderFactory, recorder.executor, recorder.ioExecutor)
                        val mediaSpec = VideoRecorder.currentValue(listener.recorder.mediaSpecState) as MediaSpec
                        val colorRange = request.colorRange
                        // The mime type and optional profile are resolved from the request's color
                        // range, the current media spec and the recorder's encoder profiles.
                        val resolved = ConfigResolver.resolve(colorRange, mediaSpec, listener.recorder.encoderProfiles)
                        val videoSpec = mediaSpec.videoSpec
                        val resolution = request.resolution
                        val frameRateRange = request.frameRateRange
                        val profile = resolved.profile
                        // With a resolved profile the config comes from the profile-based
                        // supplier; without one it comes from DefaultConfigSupplier, which takes
                        // the same inputs apart from the profile.
                        var config = (if (profile != null)
                            p1_2(resolved.mimeType, timebase, videoSpec, resolution, profile, colorRange, frameRateRange, 5).get()
                        else
                            DefaultConfigSupplier(resolved.mimeType, timebase, videoSpec, resolution, colorRange, frameRateRange).get()) as EncoderConfig
                        val applyQuirk = listener.recorder.applyDataSpaceQuirk
                        // The data space is rewritten only when it is UNSPECIFIED, the recorder's
                        // flag is set and the quirk is registered. In that case every field is
                        // copied into a builder and the data space ends up as FALLBACK.
                        if (config.dataSpace === DataSpace.UNSPECIFIED) {
                            val quirk = QuirkRegistry.quirks.get(
                                MediaCodecDefaultDataSpaceQuirk::class.java
                            ) as MediaCodecDefaultDataSpaceQuirk?
                            if (applyQuirk && quirk != null) {
                                val builder = EncoderConfigBuilder()
                                builder.mimeType = config.mimeType
                                builder.profile = config.profile
                                builder.inputTimebase = config.inputTimebase
                                builder.resolution = config.resolution
                                builder.colorFormat = config.colorFormat
                                builder.dataSpace = config.dataSpace
                                builder.frameRate = config.frameRate
                                builder.captureFrameRate = config.captureFrameRate
                                builder.keyFrameInterval = config.keyFrameInterval
                                builder.bitrate = config.bitrate
                                builder.dataSpace = DataSpace.FALLBACK
                                config = builder.build()
                            }
                        }
                        // The chosen config is stored on the recorder before configuration starts,
                        // whether or not configuration later succeeds.
                        listener.recorder.encoderConfig = config
                        // A new session whose state ordinal is not 0 yields a FailedFuture
                        // wrapping an IllegalStateException instead of throwing, so the error
                        // reaches the callback attached below.
                        val configured = if (Compat.ordinalOf(newSession.state) != 0) {
                            val error = IllegalStateException(
                                "configure() shouldn't be called in ".plus(
                                    FloatUtil.describe(newSession.state)
                                )
                            )
                            FailedFuture(error, 1)
                        } else {
                            // Otherwise the session is put in state 2 and given the request before
                            // its encoder, released and configure futures are created, in that
                            // order.
                            newSession.state = 2
                            newSession.request = request
                            newSession.toString()
                            LogUtil.isDebugEnabled("VideoEncoderSession")
                            newSession.encoderFuture = FutureAdapter.create(SessionResolver(newSession, 0))
                            newSession.releasedFuture = FutureAdapter.create(SessionResolver(newSession, 1))
                            val configureFuture = FutureAdapter.create(ConfigureTask(newSession, request, config, 4))
                            // SessionCallback runs on the session's executor when configureFuture
                            // completes. configured receives
                            // FutureUtils.nonCancelling(configureFuture), not configureFuture
                            // itself.
                            FutureUtils.addCallback(
                                configureFuture,
                                SessionCallback(newSession, 25),
                                newSession.executor,
                            )
                            FutureUtils.nonCancelling(configureFuture)
                        }
                        // The recorder switches to the new session before configuration finishes;
                        // CombinedCallback on the recorder executor then handles the outcome of
                        // configured.
                        recorder.encoderSession = newSession
                        FutureUtils.addCallback(configured, CombinedCallback(15, listener, newSession), recorder.executor)
                        // Returning here skips the warning, which is logged only for serviced or
                        // ignored requests.
                        return
                    }
                }
                LogUtil.warn(
                    "Recorder",
                    "Ignore the SurfaceRequest $request isServiced: ${request.isServiced()} VideoEncoderSession: ${listener.recorder.encoderSession} has been configured with a persistent in-progress recording.",
                )
            }

            13 -> {
                // Cancels a surface update listener. checkState fails unless this runs on the main
                // thread. The cancelled flag is then set, and the listener is removed from both of
                // the session builder's collections.
                val cancelled = this.owner as AtomicBoolean
                val sessionBuilder = this.arg1 as D0_2
                val listener = this.arg2 as SurfaceUpdateListener?
                Checks.checkState(
                    Threads.isMainThread(),
                    "Surface update cancellation should only occur on main thread.",
                );
                cancelled.set(true)
                (sessionBuilder.b.f as ArrayList<SurfaceUpdateListener?>).remove(listener)
                sessionBuilder.e.remove(listener)
            }

            14 -> {
                // A non-null error goes to onError and the values are dropped; otherwise the
                // values, possibly null, are passed on through a.
                val error = this.owner as Throwable?
                val observer = this.arg1 as androidx.camera.core.impl.a_2
                val values = this.arg2 as List<*>?
                if (error != null) observer.b.onError(error)
                else observer.b.a(values)
            }

            15 -> {
                // Removes the observer from the state data of the first camera whose id equals
                // cameraId; if no camera matches, nothing is removed. An IllegalArgumentException
                // from the lookup or the removal is swallowed, but a list element that is not a
                // CameraInfoInternal still fails at the cast.
                val cameraInfos = this.owner as ArrayList<*>
                val observer = this.arg1 as Observer<Any?>
                val cameraId = this.arg2 as String?
                try {
                    val cameraInfo = cameraInfos.firstOrNull { (it as CameraInfoInternal).getCameraId() == cameraId }
                        as CameraInfoInternal?
                    cameraInfo?.stateData()?.removeObserver(observer)
                } catch (e: IllegalArgumentException) {
                }
            }

            16 -> {
                // Ends the view transition on the container before the effect is passed along its
                // own chain; the view may be null.
                val container = this.owner as ViewGroup
                val view = this.arg1 as View?
                val effect = this.arg2 as androidx.fragment.app.e_2
                container.endViewTransition(view)
                effect.c.a.c(effect)
            }

            17 -> {
                // On a pop, reads the outgoing fragment's enter transition callback; otherwise
                // reads the incoming fragment's.
                val lastIn = this.owner as F0_2
                val firstOut = this.arg1 as F0_2
                val transitionEffect = this.arg2 as q_2
                val outFragment = firstOut.c
                val inFragment = lastIn.c
                val isPop = transitionEffect.isPop
                if (isPop) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                };
            }

            18 -> {
                // Replaces the period queue with an immutable copy of the built list. When the
                // list is non-empty, its first entry becomes the playing id and readingId becomes
                // the reading id; an empty list leaves both ids as they were.
                val collector = this.owner as androidx.media3.exoplayer.V_2
                val periods = this.arg1 as ImmutableList.Builder<*>
                val readingId = this.arg2 as PeriodKey?
                val playback = collector.c
                val list = periods.build()
                val periodQueue = playback.periodTracker;
                val player = playback.player;
                periodQueue.queue = ImmutableList.copyOf(list);
                if (!list.isEmpty()) {
                    periodQueue.playingId = list.get(0) as PeriodKey;
                    periodQueue.readingId = readingId
                }
                // The current id is resolved only when none is set, from the player, the new
                // queue, the playing id and the timeline; a current id that is already set is
                // kept.
                if (periodQueue.currentId == null) {
                    periodQueue.currentId = PeriodQueueTracker.resolveCurrent(
                        player,
                        periodQueue.queue as ImmutableList<PeriodKey>?,
                        periodQueue.playingId,
                        periodQueue.timeline,
                    );
                }
                // update runs last, so it sees the queue and ids set above.
                periodQueue.update(player.E())
            }

            19 -> {
                // Stores the executor and callback only while the source's state ordinal is 0.
                // Ordinals 1 and 2 throw an AssertionError. Any higher ordinal leaves the source
                // unchanged and throws nothing.
                val source = this.owner as AudioRecordSource
                val executor = this.arg1 as Executor?
                val callback = this.arg2 as ChannelCallback?
                val ordinal = Compat.ordinalOf(source.state)
                if (ordinal != 0) {
                    if (ordinal == 1 || ordinal == 2) {
                        throw AssertionError(
                            "The audio recording callback must be registered before the audio source is started."
                        )
                    }
                } else {
                    source.callbackExecutor = executor
                    source.callback = callback
                }
            }

            20 -> {
                // Replaces the stream's data callback and executor. It first fails if the stream
                // has started, then if it is released, so nothing is changed on either failure.
                val wrapper = this.owner as StreamWrapper
                val callback = this.arg1 as AudioDataCallback?
                val executor = this.arg2 as CallbackExecutor?
                val stream = wrapper.stream
                Checks.checkState(!stream.started.get(), "AudioStream can not be started when setCallback.")
                stream.checkNotReleased()
                stream.callback = callback
                stream.executor = executor
                // From API 29, the recording callback is moved to the new executor: an existing
                // one is unregistered and registered again, and a new one is created only when
                // none exists yet.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val recordingCallback = stream.recordingCallback
                    if (recordingCallback != null) {
                        AudioApi29.unregisterCallback(stream.audioRecord, recordingCallback)
                    }
                    if (stream.recordingCallback == null) {
                        stream.recordingCallback = StreamRecordingCallback(stream)
                    }
                    AudioApi29.registerCallback(stream.audioRecord, executor, stream.recordingCallback)
                }
            }

            21 -> {
                // com.google.firebase.crashlytics.internal.common.CrashlyticsCore.i(owner, arg1, arg2)
                CrashlyticsCore.i(this.owner as CrashlyticsCore, this.arg1 as Throwable, this.arg2 as Map<*, *>)
            }

            // Kinds 21 to 28 each pass owner, arg1 and arg2, cast as shown, to one static method
            // of the named class, where the behavior lives.
            22 -> {
                AsyncEventListener.a(this.owner as AsyncEventListener<Any?>, this.arg1, this.arg2 as FirebaseFirestoreException?)
            }

            23 -> {
                FirestoreClient.c(this.owner as FirestoreClient, this.arg1 as BundleReader?, this.arg2 as LoadBundleTask)
            }

            24 -> {
                FirestoreClient.e(this.owner as FirestoreClient, this.arg1 as List<*>, this.arg2 as TaskCompletionSource<*>)
            }

            25 -> {
                FirestoreClient.i(this.owner as FirestoreClient, this.arg1 as String, this.arg2 as TaskCompletionSource<*>)
            }

            26 -> {
                AsyncQueue.b(this.owner as Runnable, this.arg1 as Array<Throwable>, this.arg2 as Semaphore)
            }

            27 -> {
                AsyncQueue.c(this.owner as Callable<Any?>, this.arg1 as Executor, this.arg2 as TaskCompletionSource<Any?>)
            }

            28 -> {
                (this.owner as com.jieli.bluetooth.impl.BluetoothBle).a(this.arg1 as android.bluetooth.BluetoothDevice, this.arg2 as BleCharacteristic)
            }

            // kind 29
            else -> {
                // Every kind not matched above, including negative values and values above 29,
                // arrives here and fails at the casts unless the stored values fit.
                RcspOpImpl.a(this.owner as RcspCommandCallback, this.arg1 as android.bluetooth.BluetoothDevice, this.arg2 as BaseError)
            }
        }
    }
}

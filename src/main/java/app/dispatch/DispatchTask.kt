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
import emoji.MetadataLoader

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

import timeline.TimelinePeriod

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

import work.CompletionListener
import work.WorkProcessor
import work.WorkWrapper

import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.p1_2
import androidx.camera.core.impl.D0_2
import androidx.camera.core.impl.E_2
import androidx.camera.core.impl.S0_2
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk
import androidx.fragment.app.F0_2
import androidx.fragment.app.q_2
import androidx.fragment.app.t0_2
import androidx.lifecycle.Y_2
import androidx.media3.exoplayer.G_2
import androidx.work.t_2

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.A_2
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
     * This constructor stores the wrapper in arg1 and the result in arg2, the reverse of its
     * parameter order, because kind 3 reads them from those slots.
     */
    constructor(processor: WorkProcessor?, result: SettableResult<*>?, wrapper: WorkWrapper?) :
        this(processor, wrapper, result, 3)

    constructor(processor: GlProcessor?, colorRange: ColorRange?, completer: androidx.concurrent.futures.j_2<*>?) :
        this(processor, colorRange, completer, 6)

    constructor(processor: StreamProcessor?, colorRange: ColorRange?, completer: androidx.concurrent.futures.j_2<*>?) :
        this(processor, colorRange, completer, 10)

    /**
     * Dispatches on kind. Each branch casts owner, arg1 and arg2 to the types it expects, so a
     * kind paired with mismatched arguments fails with a ClassCastException.
     */
    override fun run() {
        when (this.kind) {
            0 -> {
                val in_a = this.owner as FutureTracker;
                val in_b = this.arg1 as BluetoothRouteState?;
                val in_c = this.arg2 as PendingFuture<*>?;
                in_b.toString();
                (in_a.pending as MutableList<PendingFuture<*>?>).remove(in_c);
            }

            1 -> {
                val in_a = this.owner as ChannelCallback;
                val in_b = this.arg1 as String?;
                val in_c = this.arg2;
                (in_a.channel as MethodChannel).invokeMethod(in_b, in_c);
            }

            2 -> {
                val in_a = this.owner as WebViewHost;
                val in_b = this.arg1 as VerifyRequest;
                val in_c = this.arg2 as Uri?;
                val jsi_jsdi = in_a.webView as HCaptchaWebView;
                // Both script interfaces are removed before the failure is reported, so the page
                // that made the insecure request can no longer call them.
                jsi_jsdi.removeJavascriptInterface("JSInterface");
                jsi_jsdi.removeJavascriptInterface("JSDI");
                in_b.listener.onFailure.invoke(
                    CaptchaFailure(
                        CaptchaErrorCode.INSECURE_HTTP_REQUEST_ERROR,
                        "Insecure resource $in_c requested",
                    )
                );
            }

            3 -> {
                val in_a = this.owner as WorkProcessor;
                val in_b = this.arg2 as PendingFuture<*>;
                val in_c = this.arg1 as WorkWrapper;
                // If waiting is interrupted or the future completed with an exception, listeners
                // still receive true.
                val success: Boolean = try {
                    in_b.get() as Boolean
                } catch (x: InterruptedException) {
                    true
                } catch (x: ExecutionException) {
                    true
                }
                // Removal and listener notification happen under the same lock, so other code
                // holding that lock never sees the wrapper removed before listeners are told.
                synchronized(in_a.lock) {
                    val state =
                        Helpers.generationalIdOf(in_c.spec);
                    // Identity check: the entry is removed only if the wrapper registered under
                    // this id is this same instance, so a different wrapper registered later under
                    // the same id stays in place.
                    if (in_a.findWrapper(state.specId) === in_c) {
                        in_a.removeWrapper(state.specId);
                    }
                    t_2.c();
                    for (l in (in_a.listeners as ArrayList<CompletionListener>)) {
                        l.onCompleted(state, success);
                    }
                }
            }

            4 -> {
                val in_a = this.owner as EmojiFontLoader;
                val in_b = this.arg1 as com.bumptech.glide.c_2;
                val in_c = this.arg2 as ThreadPoolExecutor;
                // Any failure, including a missing font provider, is reported through in_b and
                // shuts down the executor, so its threads are not left running after a failed
                // load.
                try {
                    val config = Helpers.findFontConfig(in_a.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.");
                    val metadataLoader: FontMetadataLoader = (config.loader as MetadataLoader) as FontMetadataLoader;
                    // The executor is set under the loader's lock before load() starts, so the
                    // load sees it.
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = in_c;
                    }
                    (config.loader as MetadataLoader).load(LoadCallback(in_b, in_c));
                } catch (t: Throwable) {
                    in_b.Z(t);
                    in_c.shutdown();
                }
            }

            5 -> {
                val in_a = this.owner as ChannelPlugin;
                val in_b = this.arg1 as String?;
                val in_c = this.arg2;
                // If the channel is null, nothing is sent.
                in_a.channel?.invokeMethod(in_b, in_c)
            }

            6 -> {
                val in_a = this.owner as GlProcessor;
                val in_b = this.arg1 as ColorRange?;
                val in_c = this.arg2 as androidx.concurrent.futures.j_2<Any?>;
                // Only a RuntimeException completes the future exceptionally. Any other Throwable
                // propagates and leaves the completer unset.
                try {
                    in_a.renderer.initialize(in_b);
                    in_c.b(null);
                } catch (e: RuntimeException) {
                    in_c.d(e);
                }
            }

            7 -> {
                val in_a = this.owner as GlProcessor;
                val in_b = this.arg1 as Runnable;
                val in_c = this.arg2 as Runnable;
                // The first runnable runs if the processor is already released. Otherwise the
                // second one runs. Exactly one of them always runs.
                if (in_a.released) in_b.run() else in_c.run()
            }

            8 -> {
                val in_a = this.owner as WebViewHost;
                val in_b = this.arg1 as OutputSurface?;
                val in_c = this.arg2 as Map.Entry<*, *>?;
                in_a.applyEntry(in_b, in_c);
            }

            9 -> {
                val in_a = this.owner as MethodChannel.Result?;
                val in_b = this.arg1 as String?;
                val in_c = this.arg2 as String?;
                // A null result cannot carry the error, so the failure is only logged.
                if (in_a != null) in_a.error(in_b, in_c, null)
                else Log.w(
                    "ffmpeg-kit-flutter",
                    "ResultHandler can not send failure response $in_b:$in_c on a null method call result.",
                )
            }

            10 -> {
                val in_a = this.owner as StreamProcessor;
                val in_b = this.arg1 as ColorRange?;
                val in_c = this.arg2 as androidx.concurrent.futures.j_2<Any?>;
                // Only a RuntimeException completes the future exceptionally. Any other Throwable
                // propagates and leaves the completer unset.
                try {
                    in_a.renderer.initialize(in_b);
                    in_c.b(null);
                } catch (e: RuntimeException) {
                    in_c.d(e);
                }
            }

            11 -> {
                val in_a = this.owner as StreamProcessor;
                val in_b = this.arg1 as Runnable;
                val in_c = this.arg2 as Runnable;
                // The first runnable runs if the processor is already released. Otherwise the
                // second one runs. Exactly one of them always runs.
                if (in_a.released) in_b.run() else in_c.run()
            }

            12 -> {
                val in_a = this.owner as SurfaceListener;
                val in_b = this.arg1 as SurfaceRequest;
                val in_c = this.arg2 as S0_2?;
                if (!in_b.isServiced()) {
                    val ri = in_a.recorder.encoderSession;
                    // Ordinals 0, 2 and 4 never ignore the request. For 1 and 3, it is ignored
                    // only when the current session already holds this same request and the
                    // recorder has no persistent recording. Any other ordinal throws.
                    val ignored = when (Compat.ordinalOf(ri.state)) {
                        0, 2, 4 -> false
                        1, 3 -> (ri.request as SurfaceRequest?) === in_b && !in_a.recorder.hasPersistentRecording()
                        else -> throw IllegalStateException(
                            "State " + FloatUtil.describe(ri.state) + " is not handled"
                        )
                    }
                    if (!ignored) {
                        val rec = in_a.recorder
                        val new_cv = EncoderSession(rec.encoderFactory, rec.executor, rec.ioExecutor)
                        val vp = VideoRecorder.currentValue(in_a.recorder.mediaSpecState) as MediaSpec
                        val sr = in_b.colorRange
                        val vp_result = ConfigResolver.resolve(sr, vp, in_a.recorder.encoderProfiles)
                        val spec = vp.videoSpec
                        val size = in_b.resolution
                        val fps_range = in_b.frameRateRange
                        val clip_a = vp_result.profile
                        var out_video = (if (clip_a != null)
                            p1_2(vp_result.mimeType, in_c, spec, size, clip_a, sr, fps_range, 5).get()
                        else
                            DefaultConfigSupplier(vp_result.mimeType, in_c, spec, size, sr, fps_range).get()) as EncoderConfig
                        val vp_force = in_a.recorder.applyDataSpaceQuirk;
                        // The quirk applies only when the resolved config left the data space
                        // UNSPECIFIED, the recorder flag is set and the quirk is present. All
                        // other fields are copied unchanged.
                        if (out_video.dataSpace === DataSpace.UNSPECIFIED) {
                            val md2r = QuirkRegistry.quirks.get(
                                MediaCodecDefaultDataSpaceQuirk::class.java
                            ) as MediaCodecDefaultDataSpaceQuirk?
                            if (vp_force && md2r != null) {
                                val md2r_force = EncoderConfigBuilder()
                                md2r_force.mimeType = out_video.mimeType
                                md2r_force.profile = out_video.profile
                                md2r_force.inputTimebase = out_video.inputTimebase
                                md2r_force.resolution = out_video.resolution
                                md2r_force.colorFormat = out_video.colorFormat
                                md2r_force.dataSpace = out_video.dataSpace
                                md2r_force.frameRate = out_video.frameRate
                                md2r_force.captureFrameRate = out_video.captureFrameRate
                                md2r_force.keyFrameInterval = out_video.keyFrameInterval
                                md2r_force.bitrate = out_video.bitrate
                                // This overrides the copy made above, so the rebuilt config
                                // differs from the original only in its data space.
                                md2r_force.dataSpace = DataSpace.FALLBACK
                                out_video = md2r_force.build()
                            }
                        }
                        in_a.recorder.encoderConfig = out_video
                        // A newly created session is expected to be in ordinal 0. Otherwise
                        // configuration is reported as a failed future rather than thrown.
                        val lt_ang = if (Compat.ordinalOf(new_cv.state) != 0) {
                            val ise = IllegalStateException(
                                "configure() shouldn't be called in ".plus(
                                    FloatUtil.describe(new_cv.state)
                                )
                            )
                            FailedFuture(ise, 1)
                        } else {
                            // The state and request are set before the session futures are
                            // created, so those futures see the configuring state.
                            new_cv.state = 2
                            new_cv.request = in_b
                            new_cv.toString()
                            LogUtil.isDebugEnabled("VideoEncoderSession")
                            new_cv.encoderFuture = FutureAdapter.create(SessionResolver(new_cv, 0))
                            new_cv.releasedFuture = FutureAdapter.create(SessionResolver(new_cv, 1))
                            val enc_ctrl = FutureAdapter.create(ConfigureTask(new_cv, in_b, out_video, 4))
                            FutureUtils.addCallback(
                                enc_ctrl,
                                SessionCallback(new_cv, 25),
                                new_cv.executor as Executor,
                            )
                            FutureUtils.nonCancelling(enc_ctrl)
                        }
                        val rec2 = in_a.recorder
                        // The new session replaces the previous one before the completion callback
                        // is attached, so that callback runs against the installed session.
                        rec2.encoderSession = new_cv
                        FutureUtils.addCallback(lt_ang, CombinedCallback(15, in_a, new_cv), rec2.executor)
                        // This return skips the warning below. The warning is reached only when
                        // the request was already serviced or was ignored.
                        return
                    }
                }
                LogUtil.warn(
                    "Recorder",
                    "Ignore the SurfaceRequest $in_b isServiced: ${in_b.isServiced()} VideoEncoderSession: ${in_a.recorder.encoderSession} has been configured with a persistent in-progress recording.",
                )
            }

            13 -> {
                val in_a = this.owner as AtomicBoolean;
                val in_b = this.arg1 as D0_2;
                val in_c = this.arg2 as SurfaceUpdateListener?;
                // Must run on the main thread. The cancel flag is set before the listener is
                // removed from both collections.
                Checks.checkState(
                    Threads.isMainThread(),
                    "Surface update cancellation should only occur on main thread.",
                );
                in_a.set(true);
                (in_b.b.f as ArrayList<SurfaceUpdateListener?>).remove(in_c);
                in_b.e.remove(in_c);
            }

            14 -> {
                val in_a = this.owner as Throwable?;
                val in_b = this.arg1 as androidx.camera.core.impl.a_2;
                val in_c = this.arg2 as List<*>?;
                // An error takes priority. The list is delivered only when the throwable is null.
                if (in_a != null) in_b.b.onError(in_a)
                else in_b.b.a(in_c)
            }

            15 -> {
                val in_a = this.owner as ArrayList<*>;
                val in_b = this.arg1 as Y_2<Any?>;
                val in_c = this.arg2 as String?;
                try {
                    // Only the first entry with a matching id is used. If none matches, nothing
                    // happens, and an IllegalArgumentException from the removal is swallowed.
                    val item = in_a.firstOrNull { (it as E_2).c() == in_c }
                        as E_2?
                    item?.stateData()?.removeObserver(in_b);
                } catch (e: IllegalArgumentException) {
                }
            }

            16 -> {
                val in_a = this.owner as ViewGroup;
                val in_b = this.arg1 as View?;
                val in_c = this.arg2 as androidx.fragment.app.e_2;
                // The view transition is ended before the completion is signalled.
                in_a.endViewTransition(in_b);
                in_c.c.a.c(in_c);
            }

            17 -> {
                val in_a = this.owner as F0_2;
                val in_b = this.arg1 as F0_2;
                val in_c = this.arg2 as q_2;
                val f1 = in_b.c;
                val f2 = in_a.c;
                val backward = in_c.o;
                val t0 = t0_2.a;
                if (backward) {
                    f1.getEnterTransitionCallback()
                } else {
                    f2.getEnterTransitionCallback()
                };
            }

            18 -> {
                val in_a = this.owner as androidx.media3.exoplayer.V_2;
                val in_b = this.arg1 as A_2<*>;
                val in_c = this.arg2 as PeriodKey?;
                val playback = in_a.c;
                val list = in_b.g();
                val periodQueue = playback.periodTracker;
                val player = playback.player;
                periodQueue.queue = com.google.common.collect.E_2.m(list);
                // An empty list replaces the queue but keeps the previous playing and reading ids.
                if (!list.isEmpty()) {
                    periodQueue.playingId = list.get(0) as PeriodKey;
                    periodQueue.readingId = in_c;
                }
                // The current id is resolved only when none is set, so an existing current id
                // survives the queue update.
                if ((periodQueue.currentId as PeriodKey?) == null) {
                    periodQueue.currentId = PeriodQueueTracker.resolveCurrent(
                        player,
                        periodQueue.queue as com.google.common.collect.E_2<PeriodKey>?,
                        periodQueue.playingId as PeriodKey?,
                        periodQueue.timeline as TimelinePeriod?,
                    );
                }
                periodQueue.update((player as G_2).E());
            }

            19 -> {
                val in_a = this.owner as AudioRecordSource;
                val in_b = this.arg1 as Executor?;
                val in_c = this.arg2 as ChannelCallback?;
                // Ordinal 0 stores the callback and executor. Ordinals 1 and 2 throw because the
                // source has already started. Any other ordinal leaves the source unchanged
                // without error.
                val x = Compat.ordinalOf(in_a.state);
                if (x != 0) {
                    if (x == 1 || x == 2) {
                        throw AssertionError(
                            "The audio recording callback must be registered before the audio source is started."
                        )
                    }
                } else {
                    in_a.callbackExecutor = in_b;
                    in_a.callback = in_c;
                }
            }

            20 -> {
                val in_a = this.owner as StreamWrapper;
                val in_b = this.arg1 as AudioDataCallback?;
                val in_c = this.arg2 as CallbackExecutor?;
                val s = in_a.stream;
                // The callback can only be replaced before the stream starts and while it is not
                // released.
                Checks.checkState(!s.started.get(), "AudioStream can not be started when setCallback.");
                s.checkNotReleased();
                s.callback = in_b;
                s.executor = in_c;
                // On API 29 and above, any registered recording callback is unregistered first,
                // then registered again with the new executor. The existing callback object is
                // reused and is created only on first use.
                if (Build.VERSION.SDK_INT >= 29) {
                    val old_i = s.recordingCallback;
                    if (old_i != null) {
                        AudioApi29.unregisterCallback(s.audioRecord, old_i);
                    }
                    if (s.recordingCallback == null) {
                        s.recordingCallback = StreamRecordingCallback(s)
                    }
                    AudioApi29.registerCallback(s.audioRecord, in_c, s.recordingCallback);
                }
            }

            21 -> {
                // com.google.firebase.crashlytics.internal.common.CrashlyticsCore.i(owner, arg1, arg2)
                CrashlyticsCore.i(this.owner as CrashlyticsCore, this.arg1 as Throwable, this.arg2 as Map<*, *>)
            }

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
                // Every kind not matched above, not only 29, ends up here.
                RcspOpImpl.a(this.owner as RcspCommandCallback, this.arg1 as android.bluetooth.BluetoothDevice, this.arg2 as BaseError)
            }
        }
    }
}

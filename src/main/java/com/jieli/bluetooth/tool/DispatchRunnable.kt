/*
 * Runs one of many deferred actions picked by an integer case id, so one Runnable class can be
 * posted to executors or handlers in place of many separate lambdas. Each instance holds up to
 * three captured objects and the case id. run() casts those objects to the types that case expects
 * and calls into the matching component. The cases cover Bluetooth data handling, Flutter Firebase
 * plugin calls, Sentry replay and scope helpers, video encoder shutdown, and camera capture,
 * focus-metering and zoom requests. No state is shared between cases; everything lives in the
 * captured objects.
 */
package com.jieli.bluetooth.tool

import camerax.LogUtil
import camerax.MeteringParams
import camerax.OperationCanceledException

import cameracore.CameraCaptureResult
import cameracore.ZoomValue

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.util.Rational
import android.view.Surface
import android.view.View

import androidx.camera.core.impl.Observable
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk
import androidx.concurrent.futures.j_2

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.data.SendDataInfo
import com.jieli.bluetooth.bean.history.HistoryBluetoothDevice
import com.jieli.bluetooth.tool.handler.RcspDataHandler
import com.jieli.bmp_convert.BmpConvert
import com.jieli.bmp_convert.OnConvertListener
import com.jieli.filebrowse.FileBrowseManager
import com.jieli.filebrowse.bean.PathData
import com.jieli.filebrowse.bean.SDCardBean

import encoder.CallbackHolder
import encoder.CompletionRunnable
import encoder.EncoderState
import encoder.ListenerRegistry
import encoder.ResultCompleter
import encoder.VideoRecorder

import holder.PairHolder

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthUser
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.database.FirebaseDatabasePlugin
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import io.sentry.IScope
import io.sentry.ReplayRecording
import io.sentry.SentryOptions
import io.sentry.SpanContext
import io.sentry.android.replay.ReplayCache
import io.sentry.android.replay.screenshot.PixelCopyStrategy
import io.sentry.android.replay.util.a
import io.sentry.android.replay.util.PersistableLinkedList
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode
import io.sentry.cache.PersistingScopeObserver

import java.io.InputStream
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import request.ResultCallback
import request.RequestSender

import org.apache.tika.metadata.Metadata
import org.apache.tika.parser.external.ExternalParser

import camera.util.CapturePipeline
import camera.util.FocusMeteringController
import camera.util.MeteringCallback
import camera.util.TimeoutTask

import quirk.QuirkRegistry

import torch.TorchController

import session.SurfaceListenerHolder

/**
 * Holds the three operands and the case id until run() executes. The meaning and required type of
 * target, arg and extra depend entirely on caseId. A mismatched pairing is not caught at
 * construction and only fails with a ClassCastException when run() performs its casts.
 */
class DispatchRunnable(
    val target: Any?,
    val arg: Any?,
    val extra: Any?,
    val caseId: Int
) : Runnable {
    /**
     * Executes exactly one branch and returns. Nothing is returned to the caller, so results and
     * errors travel only through the callbacks, completers and result objects held in the
     * operands.
     */
    override fun run() {
        // Any id not listed, such as 28 or -1, falls through to the final branch. That branch
        // treats the operands as a surface-listener holder, a capture session and a surface.
        when (caseId) {
            // Cases 0 to 4 forward the two operands, in the order shown, to a single method on the
            // target object.
            0 -> (target as DataHandler).b(arg as SendDataInfo, extra as BaseError)
            1 -> (target as DeviceReConnectManager).a(arg as HistoryBluetoothDevice, extra as BaseError)
            2 -> (target as RcspDataHandler).b(arg as SendDataInfo, extra as BaseError)
            3 -> (target as BmpConvert).a(arg as OnConvertListener, extra as String)
            4 -> (target as FileBrowseManager).a(arg as PathData, extra as SDCardBean)
            5 -> {
                // Case 5 reports one exception to both the event sink and the method result under
                // the same code and message. A null exception message appears as the text "null"
                // through the string template.
                val target = target as EventChannel.EventSink
                val arg = arg as Exception
                val extra = extra as MethodChannel.Result
                target.error("EXCEPTION", "Error in streaming: ${arg.message}", null)
                extra.error("EXCEPTION", "Error in streaming: ${arg.message}", null)
            }
            6 -> {
                // Case 6 drains the encoder codec and then restores or releases the recorder. When
                // the state is 8, the codec is neither stopped nor flushed.
                val target = target as VideoRecorder
                val arg = arg as java.util.ArrayList<*>
                val extra = extra as java.lang.Runnable
                if (target.state != 8) {
                    if (arg.isNotEmpty()) {
                        LogUtil.debug(target.tag)
                    }
                    // The codec is flushed or stopped in place only when the input is an
                    // EncoderState, input has not been stopped, and the registry has no
                    // StopCodecAfterSurfaceRemovalCrashMediaServerQuirk. Only this path marks
                    // codecFlushed, and stopInsteadOfFlush chooses stop() over flush(). In every
                    // other case the codec is stopped and codecFlushed is left unchanged.
                    if (target.input is EncoderState && !target.inputStopped &&
                        QuirkRegistry.quirks.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk::class.java) == null
                    ) {
                        if (target.stopInsteadOfFlush) {
                            LogUtil.debug(target.tag)
                            target.codec.stop()
                        } else {
                            LogUtil.debug(target.tag)
                            target.codec.flush()
                        }
                        target.codecFlushed = true
                    } else {
                        LogUtil.debug(target.tag)
                        target.codec.stop()
                    }
                }
                // The state is read only after extra.run() returns, so the branch below sees any
                // state change that extra made.
                extra.run()
                val state = target.state
                // State 7 leads to a full release. Otherwise the codec is reset unless it was
                // marked flushed, and the state becomes 1. If the earlier state was 5 or 6, the
                // codec is started again, and state 6 also pauses it. For example, state 6 with no
                // flush runs resetCodec, setState(1), startCodec and pauseCodec.
                if (state == 7) {
                    target.releaseInternal()
                } else {
                    if (!target.codecFlushed) {
                        target.resetCodec()
                    }
                    target.setState(1)
                    if (state == 5 || state == 6) {
                        target.startCodec()
                        if (state == 6) {
                            target.pauseCodec()
                        }
                    }
                }
            }
            7 -> {
                // Case 7 registers the observer in a map keyed by observer, so adding the same
                // observer again replaces its executor. It then posts the current config to that
                // executor, so the observer gets a first value without waiting for a change.
                val target = target as ListenerRegistry
                val arg = arg as Observable.Observer
                val extra = extra as Executor
                target.observers[arg] = extra
                val config = target.currentConfig
                extra.execute(com.jieli.jl_bt_ota.impl.ObserverUpdateTask(17, arg, config))
            }
            8 -> {
                // Case 8 posts a CompletionRunnable for the completer, but only while the recorder
                // state is not 8. If the executor rejects the task, a warning is logged and the
                // completer is not run from here.
                val target = target as CallbackHolder
                val arg = arg as Executor
                val extra = extra as ResultCompleter
                val recorder = target.recorder
                if (recorder.state != 8) {
                    try {
                        arg.execute(CompletionRunnable(extra, 1))
                    } catch (e: RejectedExecutionException) {
                        LogUtil.warn(recorder.tag, "Unable to post to the supplied executor.", e)
                    }
                }
            }
            9 -> {
                // Cases 9 to 22 pass the three operands, cast in the order shown, to static
                // helpers on the named plugin, replay or scope classes.
                FlutterFirebaseAuthUser.F(
                    target as GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp,
                    arg as GeneratedAndroidFirebaseAuth.Result<String>,
                    extra as Boolean?
                )
            }
            10 -> {
                FlutterFirebaseCorePlugin.n(target as FlutterFirebaseCorePlugin,
                    arg as FirebaseApp,
                    extra as TaskCompletionSource<Any?>
                )
            }
            11 -> {
                FlutterFirebaseCrashlyticsPlugin.d(target as FlutterFirebaseCrashlyticsPlugin,
                    arg as Map<String, Any>,
                    extra as TaskCompletionSource<Any?>
                )
            }
            12 -> {
                FlutterFirebaseCrashlyticsPlugin.a(target as FlutterFirebaseCrashlyticsPlugin,
                    arg as TaskCompletionSource<Any?>,
                    extra as FirebaseApp
                )
            }
            13 -> {
                FirebaseDatabasePlugin.t(target as kotlin.jvm.internal.Ref.BooleanRef,
                    arg as Task<*>,
                    extra as Function1<*, *>
                )
            }
            14 -> {
                FlutterFirebaseFirestorePlugin.H(target as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp,
                    arg as List<String>,
                    extra as GeneratedAndroidFirebaseFirestore.Result<MutableList<String>>
                )
            }
            15 -> {
                FlutterFirebaseFirestorePlugin.y(target as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp,
                    arg as GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest,
                    extra as GeneratedAndroidFirebaseFirestore.Result<Void>
                )
            }
            16 -> {
                FlutterFirebaseFirestorePlugin.L(target as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp,
                    arg as String,
                    extra as GeneratedAndroidFirebaseFirestore.Result<Void>
                )
            }
            17 -> {
                FlutterFirebaseMessagingPlugin.p(target as FlutterFirebaseMessagingPlugin,
                    arg as Map<String, Any>,
                    extra as TaskCompletionSource<Any?>
                )
            }
            18 -> {
                PixelCopyStrategy.a(target as PixelCopyStrategy,
                    arg as ViewHierarchyNode,
                    extra as View
                )
            }
            19 -> {
                PixelCopyStrategy.c(target as PixelCopyStrategy,
                    arg as View,
                    extra as java.util.ArrayList<kotlin.Unit>
                )
            }
            20 -> {
                a(target as java.lang.Runnable,
                    arg as SentryOptions,
                    extra as String
                )
            }
            21 -> {
                PersistableLinkedList.a(target as PersistableLinkedList,
                    arg as ReplayRecording,
                    extra as ReplayCache
                )
            }
            22 -> {
                PersistingScopeObserver.b(target as PersistingScopeObserver,
                    arg as SpanContext,
                    extra as IScope
                )
            }
            23 -> {
                (target as PairHolder).let {
                    (arg as RequestSender).send(it.first, it.second, extra as ResultCallback)
                }
            }
            24 -> {
                ExternalParser.c(target as ExternalParser, arg as InputStream, extra as Metadata)
            }
            25 -> {
                // Case 25 stores the current capture result in captureCallbacks with an expiry
                // three seconds from now. For example, a clock of 10,000 ms gives the key 13,000.
                // Then extra.b(null) is called.
                val target = target as CapturePipeline
                val arg = arg as AtomicReference<CameraCaptureResult>
                val extra = extra as j_2<Void>
                LogUtil.debug("Camera2CapturePipeline")
                target.captureCallbacks.add(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(3L), arg.get())
                extra.b(null)

            }
            26 -> {
                // Case 26 starts a focus-metering request. If the controller is inactive, arg is
                // failed with OperationCanceledException and no state changes.
                val target = target as FocusMeteringController
                val arg = arg as j_2<Any?>
                val extra = extra as MeteringParams
                if (!target.active) {
                    arg.d(OperationCanceledException("Camera is not active."))
                } else {
                    val cropRegion = target.cameraControl.zoom.impl.getCropSensorRegion()
                    // When no preview aspect ratio is set, the crop region's own ratio is used.
                    // For example, a 4000 by 3000 crop gives 4000/3000.
                    val aspectRatio = target.previewAspectRatio ?: run {
                        val region = target.cameraControl.zoom.impl.getCropSensorRegion()
                        Rational(region.width(), region.height())
                    }
                    val afPoints = extra.afPoints
                    // A missing max-regions characteristic counts as 0. The final argument to
                    // getMeteringRectangles is 1 for AF, 2 for AE and 4 for AWB.
                    val maxAfRegions = (target.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) as Int?) ?: 0

                    val afRegions = target.getMeteringRectangles(afPoints, maxAfRegions, aspectRatio, cropRegion, 1)
                    val aePoints = extra.aePoints
                    val maxAeRegions = (target.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) as Int?) ?: 0
                    val aeRegions = target.getMeteringRectangles(aePoints, maxAeRegions, aspectRatio, cropRegion, 2)
                    val awbPoints = extra.awbPoints
                    val maxAwbRegions = (target.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB) as Int?) ?: 0
                    val awbRegions = target.getMeteringRectangles(awbPoints, maxAwbRegions, aspectRatio, cropRegion, 4)

                    // If no AF, AE or AWB point yields a rectangle, arg is rejected with
                    // IllegalArgumentException. The return leaves earlier requests, callbacks and
                    // timers untouched.
                    if (afRegions.isEmpty() && aeRegions.isEmpty() && awbRegions.isEmpty()) {
                        arg.d(java.lang.IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."))
                        return
                    } else {
                        // Before the new request takes over, any pending focus completer and
                        // cancel completer each receive OperationCanceledException and are
                        // cleared, their capture callbacks are removed, and the auto-cancel timer
                        // is cancelled.
                        target.cameraControl.removeCaptureCallback(target.sessionCallback)
                        target.runningFocusCompleter?.let {
                            it.d(OperationCanceledException("Cancelled by another startFocusAndMetering()"))
                            target.runningFocusCompleter = null
                        }
                        target.cameraControl.removeCaptureCallback(target.cancelCallback)
                        target.runningCancelCompleter?.let {
                            it.d(OperationCanceledException("Cancelled by another startFocusAndMetering()"))
                            target.runningCancelCompleter = null
                        }
                        target.autoCancelFuture?.let {
                            it.cancel(true)
                            target.autoCancelFuture = null
                        }
                        // From here on, arg is the completer for the running request.
                        target.runningFocusCompleter = arg
                        val afRectangles = afRegions.toTypedArray()
                        val aeRectangles = aeRegions.toTypedArray()
                        val awbRectangles = awbRegions.toTypedArray()
                        val scheduler = target.scheduler
                        val cameraControl = target.cameraControl
                        cameraControl.removeCaptureCallback(target.sessionCallback)
                        target.autoCancelFuture?.let {
                            it.cancel(true)
                            target.autoCancelFuture = null
                        }
                        target.timeoutFuture?.let {
                            it.cancel(true)
                            target.timeoutFuture = null
                        }
                        // All three rectangle arrays are stored on the target before
                        // updateSessionConfig() is called in either branch below.
                        target.afRectangles = afRectangles
                        target.aeRectangles = aeRectangles
                        target.awbRectangles = awbRectangles
                        val sessionUpdateId: Long
                        // With AF rectangles, the controller is marked as auto-focusing with focus
                        // not yet complete, the session is updated, and then autofocus is
                        // triggered. Without AF rectangles, focus counts as already completed but
                        // not successful, and no trigger is sent.
                        if (afRectangles.isNotEmpty()) {
                            target.isAutoFocusing = true
                            target.focusCompleted = false
                            target.focusSuccessful = false
                            sessionUpdateId = cameraControl.updateSessionConfig()
                            target.triggerAutoFocus(true)
                        } else {
                            target.isAutoFocusing = false
                            target.focusCompleted = true
                            target.focusSuccessful = false
                            sessionUpdateId = cameraControl.updateSessionConfig()
                        }
                        // afState is reset to 0. The new MeteringCallback receives whether
                        // getSupportedAfMode(1) returned 1, plus the id returned by this request's
                        // session update.
                        target.afState = 0
                        val afModeSupported = cameraControl.getSupportedAfMode(1) == 1
                        val sessionCallback = MeteringCallback(target, afModeSupported, sessionUpdateId)
                        target.sessionCallback = sessionCallback
                        cameraControl.addCaptureCallback(sessionCallback)
                        // Each request takes the next focus id, for example 4 becomes 5. Both
                        // timeout tasks scheduled below carry that same id.
                        val focusId = target.focusRequestId + 1L
                        target.focusRequestId = focusId
                        val timeoutTask = TimeoutTask(1, focusId, target)
                        val unit = TimeUnit.MILLISECONDS
                        // A kind-1 TimeoutTask always fires 5000 ms later. A kind-2 task is added
                        // only when autoCancelDuration is positive. For example, 3000 schedules it
                        // after 3000 ms, while 0 or a negative value schedules nothing.
                        target.timeoutFuture = scheduler.schedule(timeoutTask, 5000L, unit)
                        val autoFocusTimeoutMs = extra.autoCancelDuration
                        if (autoFocusTimeoutMs > 0L) {
                            target.autoCancelFuture = scheduler.schedule(TimeoutTask(2, focusId, target), autoFocusTimeoutMs, unit)
                        }

                    }

                }
            }

            27 -> {
                // Case 27 applies a zoom ratio. If the controller is inactive, zoom is reset to
                // 1.0, and a ZoomValue snapshot is taken while holding the zoomState lock. That
                // snapshot is published outside the lock, arg is failed with
                // OperationCanceledException, and the method returns.
                val target = target as TorchController
                val arg = arg as j_2<Void>
                val extra = extra as ZoomValue
                if (!target.active) {
                    val zoomValue = synchronized(target.zoomState) {
                        target.zoomState.setZoom(1.0f)
                        ZoomValue.create(target.zoomState)
                    }
                    target.updateZoomState(zoomValue)
                    arg.d(OperationCanceledException("Camera is not active."))
                    return
                }
                // While active, the ratio and the completer are handed to impl, and the session
                // config is then updated so the new zoom reaches the camera.
                target.impl.setZoomRatio(
                    extra.ratio, arg
                )
                target.cameraControl.updateSessionConfig()
            }
            else -> {
                (target as SurfaceListenerHolder).callback.onSurfacePrepared(arg as CameraCaptureSession,
                    extra as Surface
                )
            }
        }
    }
}

/*
 * Packs many unrelated one-shot callbacks into one class: the constructor stores an integer type
 * plus two untyped payloads, and whichever interface method the caller invokes casts first and
 * second to the types that method expects. onCallback, build, k and apply(Object) branch on type;
 * apply(Transaction), run, accept, onStarted and reply ignore it and forward both payloads to a
 * static helper. Because the casts happen only when a callback runs, a type or payload that does
 * not match the invoked method fails with ClassCastException then, not at construction.
 */
package com.jieli.bluetooth.tool.callback;

import camerax.MeteringParams;
import capture.ImageCaptureSession;

import async.FutureTransform;
import async.ScheduledTimeout;

import media.ImageSizeArray;
import media.ImageSize;

import util.DeviceArrayUtils;

import android.bluetooth.BluetoothDevice;
import android.graphics.Point;

import androidx.concurrent.futures.j_2;
import androidx.concurrent.futures.k_2;
import androidx.concurrent.futures.m;

import com.google.common.collect.ImmutableList;
import com.google.firebase.firestore.Transaction;
import com.jieli.bluetooth.bean.device.DevBroadcastMsg;
import com.jieli.bluetooth.bean.device.alarm.AlarmListInfo;
import com.jieli.bluetooth.bean.device.double_connect.DoubleConnectionState;
import com.jieli.bluetooth.bean.device.fm.FmStatusInfo;
import com.jieli.bluetooth.bean.device.hearing.HearingChannelsStatus;
import com.jieli.bluetooth.bean.device.music.MusicNameInfo;
import com.jieli.bluetooth.bean.device.pc_slave.PCSlavePlayStatusInfo;
import com.jieli.bluetooth.bean.device.spdif.SPDIFAudioSourceInfo;
import com.jieli.bluetooth.bean.device.spdif.SPDIFPlayStatusInfo;
import com.jieli.bluetooth.bean.device.voice.VolumeInfo;
import com.jieli.bluetooth.interfaces.rcsp.callback.IRcspEventListener;
import com.jieli.bluetooth.interfaces.rcsp.callback.ITwsEventListener;
import com.jieli.bluetooth_connect.bean.ErrorInfo;
import com.jieli.bluetooth_connect.interfaces.listener.OnBtDevicePairListener;
import com.jieli.bluetooth_connect.tool.BaseCbManager;
import com.jieli.bluetooth_connect.tool.BtPairEventCbManager;
import com.jieli.bluetooth.tool.DispatchRunnable;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.firebase.database.FirebaseDatabaseFlutterApi;
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin;
import io.flutter.plugins.firebase.firestore.streamhandler.TransactionStreamHandler;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.android.core.internal.gestures.SentryGestureListener;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

import selection.ImageConfig;
import selection.ImageResolveTask;
import selection.ImageResolveStringTask;
import selection.ImageResolveTaskFactory;

import camera.util.CapturePipeline;
import camera.CaptureSession;
import camera.util.FocusMeteringController;

import torch.TorchController;
import cameracore.ZoomValue;
import task.TaskExecutor;
import future.ResultFuture;
import concurrent.FutureHelper;

public final class MultiTypeCallbackHandler implements CbBasicHelper.ICallbackHandler, BaseCbManager.CallbackImpl, BasicMessageChannel.Reply,
        TransactionStreamHandler.OnTransactionStartedListener, Transaction.Function, Scope.IWithTransaction,
        ScopeCallback, ImageResolveTaskFactory, FutureTransform, k_2 {
    /**
     * Its runtime type depends on both type and the invoked method, for example the
     * BluetoothDevice in onCallback or the ImageConfig in build.
     */
    public final Object first;
    /**
     * Second payload, cast like first: event data in onCallback, a support array or string in
     * build, an executor-side argument in k.
     */
    public final Object second;
    // selects which callback this instance performs
    public final int type;

    public MultiTypeCallbackHandler(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object apply(Transaction transaction) {
        // Passes the stream handler from first and the event sink from second, with the
        // transaction, to the static helper and returns its result unchanged.
        return TransactionStreamHandler.c((TransactionStreamHandler) this.first, (EventChannel.EventSink) this.second, transaction);
    }

    @Override
    public ImmutableList build(int index, ImageSizeArray imageSizeArray, int[] flags) {
        switch (this.type) {
            // Type 16 first finds a pixel ceiling, the smallest size that still nearly covers the
            // target box, then tags every size as within that ceiling or not.
            case 16: {
                ImageConfig imageConfig = (ImageConfig) this.first;
                // The support value comes from the int array in second at index, so that array
                // must hold more than index entries.
                int support = ((int[]) this.second)[index];
                int targetWidth = imageConfig.targetWidth;
                int targetHeight = imageConfig.targetHeight;
                boolean allowRotation = imageConfig.allowRotation;
                int maxPixels;
                // With either target side at Integer.MAX_VALUE there is no target, so maxPixels
                // stays MAX_VALUE and every task below is built with withinLimit true.
                if (targetWidth != Integer.MAX_VALUE && targetHeight != Integer.MAX_VALUE) {
                    maxPixels = Integer.MAX_VALUE;
                    for (int j = 0; j < imageSizeArray.length; j++) {
                        ImageSize imageSize = imageSizeArray.sizes[j];
                        int width = imageSize.width;
                        int height = imageSize.height;
                        // Sizes with a zero or negative side are skipped during the search but
                        // still get a task below.
                        if (width > 0 && height > 0) {
                            int boundHeight;
                            int boundWidth;
                            // swap the target bounds when the orientations differ
                            if (allowRotation && (width > height) != (targetWidth > targetHeight)) {
                                // Example: a 1920x1080 size against a 720x1280 target gives bounds
                                // 1280 wide and 720 high.
                                boundHeight = targetWidth;
                                boundWidth = targetHeight;
                            } else {
                                boundWidth = targetWidth;
                                boundHeight = targetHeight;
                            }
                            // Cross-multiplying compares aspect ratios without division; when the
                            // size is relatively wider, the point keeps the bound width and scales
                            // the height through DeviceArrayUtils.divide, otherwise it keeps the
                            // bound height.
                            int scaledWidth = width * boundHeight;
                            int scaledHeight = height * boundWidth;
                            Point point;
                            if (scaledWidth >= scaledHeight) {
                                point = new Point(boundWidth, DeviceArrayUtils.divide(scaledHeight, width));
                            } else {
                                point = new Point(DeviceArrayUtils.divide(scaledWidth, height), boundHeight);
                            }
                            int pixels = width * height;
                            // A size qualifies if it reaches 98 percent of the point on both sides
                            // and has fewer pixels than the best so far; for a 1280x720 point,
                            // (int)(1280*0.98F) is 1254 and (int)(720*0.98F) is 705.
                            if (width >= (int) (point.x * 0.98F) && height >= (int) (point.y * 0.98F) && pixels < maxPixels) {
                                maxPixels = pixels;
                            }
                        }
                    }
                } else {
                    maxPixels = Integer.MAX_VALUE;
                }
                ImmutableList.Builder builder = ImmutableList.builder();
                for (int j = 0; j < imageSizeArray.length; j++) {
                    ImageSize imageSize = imageSizeArray.sizes[j];
                    int width = imageSize.width;
                    int height;
                    int pixels;
                    // A side of -1 marks an unknown size; its pixel count becomes -1, which then
                    // fails the limit whenever a ceiling was found.
                    if (width != -1 && (height = imageSize.height) != -1) {
                        pixels = width * height;
                    } else {
                        pixels = -1;
                    }
                    // If no size qualified in the search, maxPixels is still MAX_VALUE and every
                    // size, unknown ones included, counts as within the limit.
                    boolean withinLimit = maxPixels == Integer.MAX_VALUE || pixels != -1 && pixels <= maxPixels;
                    // One task per size in array order, each taking flags[j], so flags must be at
                    // least as long as the size array.
                    builder.add(new ImageResolveTask(index, imageSizeArray, j, imageConfig, flags[j], support, withinLimit));
                }
                return builder.build();
            }
            // Any type other than 16 builds one task per size carrying the string in second, with
            // no pixel filtering.
            default: {
                ImageConfig imageConfig = (ImageConfig) this.first;
                String str = (String) this.second;
                ImmutableList.Builder builder = ImmutableList.builder();
                for (int j = 0; j < imageSizeArray.length; j++) {
                    builder.add(new ImageResolveStringTask(index, imageSizeArray, j, imageConfig, flags[j], str));
                }
                return builder.build();
            }
        }
    }

    @Override
    public void run(IScope iScope) {
        // Ignores type; here second is the transaction and first the gesture listener.
        SentryGestureListener.a(iScope, (ITransaction) this.second, (SentryGestureListener) this.first);
    }

    @Override
    public void accept(ITransaction iTransaction) {
        // The payload roles differ from run: here second is the scope and the transaction arrives
        // as the argument.
        SentryGestureListener.d((IScope) this.second, iTransaction, (SentryGestureListener) this.first);
    }

    @Override
    public Object k(j_2 completer) {
        switch (this.type) {
            case 19:
                // Type 19 posts to the executor returned by org.slf4j.helpers.k_2.E() rather than
                // to one held by the pipeline.
                CapturePipeline capturePipeline = (CapturePipeline) this.first;
                AtomicReference atomicReference = (AtomicReference) this.second;
                org.slf4j.helpers.k_2.E().execute(new DispatchRunnable(capturePipeline, atomicReference, completer, 25));
                return "OnScreenFlashStart";
            case 21:
                FocusMeteringController focusMeteringController = (FocusMeteringController) this.first;
                MeteringParams meteringParams = (MeteringParams) this.second;
                focusMeteringController.executor.execute(new DispatchRunnable(focusMeteringController, completer, meteringParams, 26));
                return "startFocusAndMetering";
            default:
                // Any type other than 19 or 21 lands here, so first must be a TorchController
                // whose executor is a TaskExecutor.
                TorchController torchController = (TorchController) this.first;
                ZoomValue zoomValue = (ZoomValue) this.second;
                ((TaskExecutor) torchController.executor).execute(new DispatchRunnable(torchController, completer, zoomValue, 27));
                return "setZoomRatio";
        }
    }

    @Override
    public void onCallback(Object obj) {
        // Types 0 to 8 notify an RCSP listener and type 9 a TWS listener, each with first as the
        // device and second as the event data.
        switch (type) {
            case 0:
                RcspEventListenerManager.notifyVolumeChange((BluetoothDevice) first, (VolumeInfo) second, (IRcspEventListener) obj);
                return;
            case 1:
                RcspEventListenerManager.notifySPDIFPlayStatusChange((BluetoothDevice) first, (SPDIFPlayStatusInfo) second, (IRcspEventListener) obj);
                return;
            case 2:
                RcspEventListenerManager.notifyMusicNameChange((BluetoothDevice) first, (MusicNameInfo) second, (IRcspEventListener) obj);
                return;
            case 3:
                RcspEventListenerManager.notifyHearingChannelsStatus((BluetoothDevice) first, (HearingChannelsStatus) second, (IRcspEventListener) obj);
                return;
            case 4:
                RcspEventListenerManager.notifyPCSlavePlayStatusChange((BluetoothDevice) first, (PCSlavePlayStatusInfo) second, (IRcspEventListener) obj);
                return;
            case 5:
                RcspEventListenerManager.notifySPDIFAudioSourceInfoChange((BluetoothDevice) first, (SPDIFAudioSourceInfo) second, (IRcspEventListener) obj);
                return;
            case 6:
                RcspEventListenerManager.notifyFmStatusChange((BluetoothDevice) first, (FmStatusInfo) second, (IRcspEventListener) obj);
                return;
            case 7:
                RcspEventListenerManager.notifyAlarmListChange((BluetoothDevice) first, (AlarmListInfo) second, (IRcspEventListener) obj);
                return;
            case 8:
                RcspEventListenerManager.notifyDoubleConnectionChange((BluetoothDevice) first, (DoubleConnectionState) second, (IRcspEventListener) obj);
                return;
            case 9:
                TwsEventListenerHelper.notifyDeviceBroadcast((BluetoothDevice) first, (DevBroadcastMsg) second, (ITwsEventListener) obj);
                return;
            default:
                ((OnBtDevicePairListener) obj).onPairError((BluetoothDevice) first, (ErrorInfo) second);
                return;
        }
    }

    @Override
    public void onStarted(Transaction transaction) {
        // Ignores type; passes the plugin from first and the string from second, with the started
        // transaction, to the static helper.
        FlutterFirebaseFirestorePlugin.K((FlutterFirebaseFirestorePlugin) this.first, (String) this.second, transaction);
    }

    @Override
    public void reply(Object obj) {
        // Ignores type; the reply value goes to the static helper together with the function from
        // first and the string from second.
        FirebaseDatabaseFlutterApi.b((Function1) this.first, (String) this.second, obj);
    }

    @Override
    public ResultFuture apply(Object obj) {
        // Type 18 chains on a completed step, so the incoming value is unused and only the session
        // calls matter.
        switch (this.type) {
            case 18:
                CaptureSession captureSession = (CaptureSession) this.first;
                ImageCaptureSession imageCaptureSession = (ImageCaptureSession) this.second;
                Void unused = (Void) obj;
                // The capture session is reset and the image capture session called before the
                // next future is taken from the capture session.
                captureSession.reset();
                imageCaptureSession.a();
                return captureSession.nextFuture();
            default:
                CapturePipeline capturePipeline = (CapturePipeline) this.first;
                m futureCompleterRef = (m) this.second;
                // Any other type wraps a ScheduledTimeout on the pipeline's scheduled executor
                // with the completer reference from second; TimeUnit.SECONDS.toMillis(3L) gives
                // 3000 milliseconds.
                return FutureHelper.toFuture(new ScheduledTimeout(futureCompleterRef, capturePipeline.scheduledExecutor, TimeUnit.SECONDS.toMillis(3L), 0));
        }
    }
}

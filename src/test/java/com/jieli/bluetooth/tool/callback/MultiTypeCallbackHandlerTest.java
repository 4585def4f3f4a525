/*
 * Checks MultiTypeCallbackHandler, whose first constructor argument (a kind number) and the method
 * called pick one of several unrelated jobs: capture, focus and zoom requests, image size
 * selection, future steps, Firestore transaction callbacks and Sentry scope updates. The file also
 * covers DeviceUuidDataCallbackDispatcher linking a surface to an edge, and ProfileCallbackEvent
 * switching a torch. Each test builds the real collaborators, calls one method and then reads
 * their state back. The camera cases share a single-thread scheduler, which is shut down after
 * every test, and a sensor crop; JUnit creates a fresh instance per test, so neither carries over.
 */
package com.jieli.bluetooth.tool.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.j_2;
import androidx.concurrent.futures.m;
import camera.CaptureSession;
import camera.util.Camera2CameraControl;
import camera.util.CapturePipeline;
import camera.util.FocusMeteringController;
import camera.util.SensorCrop;
import camera.util.ZoomControl;
import camerax.MeteringParams;
import cameracore.CameraCaptureResult;
import cameracore.ZoomValue;
import capture.ImageCaptureSession;
import com.google.common.collect.ImmutableList;
import com.google.firebase.firestore.Transaction;
import com.jieli.bluetooth.impl.callback.DeviceUuidDataCallbackDispatcher;
import com.jieli.bluetooth.impl.callback.ProfileCallbackEvent;
import future.ResultFuture;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin;
import io.flutter.plugins.firebase.firestore.streamhandler.TransactionStreamHandler;
import io.sentry.NoOpTransaction;
import io.sentry.Scope;
import io.sentry.SentryOptions;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;
import media.ImageSize;
import media.ImageSizeArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import selection.ImageConfig;
import selection.ImageResolveStringTask;
import selection.ImageResolveTask;
import task.TaskExecutor;
import torch.TorchController;

/** The camera, Firebase and Sentry roles merged into MultiTypeCallbackHandler and two dispatchers. */
@RunWith(RobolectricTestRunner.class)
public class MultiTypeCallbackHandlerTest {
    /**
     * One worker thread serves every scheduled timeout and auto-cancel in a test; stop() shuts it
     * down so queued tasks cannot outlive the test.
     */
    private final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
    /**
     * Sensor crop over a 4000x3000 active region, shared by the zoom holder and TorchController;
     * the zoom case reads its ratio back after 2.5 is applied.
     */
    private final SensorCrop crop = new SensorCrop(new Rect(0, 0, 4000, 3000));

    @After
    public void stop() {
        scheduler.shutdownNow();
    }

    /**
     * With regions, the characteristics advertise one AF and one AE metering region; without, the
     * map is empty, which is what makes the noRegions focus request fail with
     * IllegalArgumentException.
     */
    private Camera2CameraControl control(boolean regions) {
        Map<Object, Object> characteristics = regions
                ? Map.of(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1, CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1)
                : Map.of();
        return new Camera2CameraControl(new Camera2CameraControl.ZoomHolder(crop), characteristics, new int[] {1, 4});
    }

    /**
     * One point at the normalised centre (0.5, 0.5) serves AF and AE, and AWB gets none;
     * autoCancel is passed through, so 0 leaves no auto-cancel future while 3000 arms one.
     */
    private static MeteringParams center(long autoCancel) {
        List<PointF> center = List.of(new PointF(0.5f, 0.5f));
        return new MeteringParams(center, center, List.of(), autoCancel);
    }

    @Test
    public void resolverKindsCaptureFocusAndZoom() {
        CapturePipeline pipeline = new CapturePipeline(scheduler);
        CameraCaptureResult result = new CameraCaptureResult(7);
        j_2<Void> flash = new j_2<>();
        // Kind 19 returns its tag, registers the capture result in the pipeline's callbacks and
        // leaves flash done.
        assertEquals("OnScreenFlashStart", new MultiTypeCallbackHandler(19, pipeline, new AtomicReference<>(result)).k(flash));
        // The only entry is keyed by a wall-clock deadline; the check accepts keys between
        // now+2000 and now+4000, e.g. now+3000 passes and now+500 fails.
        long deadline = pipeline.getCaptureCallbacks().getEntries().keySet().iterator().next();
        assertTrue(Math.abs(deadline - System.currentTimeMillis() - 3000) < 1000);
        assertSame(result, pipeline.getCaptureCallbacks().getEntries().get(deadline));
        assertTrue(flash.getDone());

        FocusMeteringController focus = new FocusMeteringController(control(true), Runnable::run, scheduler);
        j_2<Object> refused = new j_2<>();
        // Kind 21 on an inactive controller fails the request instead of starting it.
        new MultiTypeCallbackHandler(21, focus, center(0)).k(refused);
        assertEquals("Camera is not active.", refused.getError().getMessage());
        focus.setActive(true);
        j_2<Object> first = new j_2<>();
        // Once active, one centre point per list yields one AF and one AE rectangle, no AWB
        // rectangle, a single AF trigger and a timeout future, while autoCancel 0 arms no
        // auto-cancel.
        assertEquals("startFocusAndMetering", new MultiTypeCallbackHandler(21, focus, center(0)).k(first));
        assertEquals(1, focus.getAfRectangles().length);
        assertEquals(1, focus.getAeRectangles().length);
        assertEquals(0, focus.getAwbRectangles().length);
        assertTrue(focus.isAutoFocusing() && focus.getSessionCallback().getAfModeSupported());
        assertEquals(1, focus.getAfTriggers());
        assertNotNull(focus.getTimeoutFuture());
        assertNull(focus.getAutoCancelFuture());
        j_2<Object> second = new j_2<>();
        // A second request supersedes the first: the first fails with the cancellation message,
        // the request id becomes 2, and autoCancel 3000 now arms the auto-cancel future.
        new MultiTypeCallbackHandler(21, focus, center(3000)).k(second);
        assertEquals("Cancelled by another startFocusAndMetering()", first.getError().getMessage());
        assertNotNull(focus.getAutoCancelFuture());
        assertEquals(2, focus.getFocusRequestId());
        // The same request on a control with no metering regions is rejected with
        // IllegalArgumentException, not the inactive-camera message.
        FocusMeteringController noRegions = new FocusMeteringController(control(false), Runnable::run, scheduler);
        noRegions.setActive(true);
        j_2<Object> unsupported = new j_2<>();
        new MultiTypeCallbackHandler(21, noRegions, center(0)).k(unsupported);
        assertTrue(unsupported.getError() instanceof IllegalArgumentException);

        Camera2CameraControl cameraControl = control(true);
        ZoomControl zoom = new ZoomControl(1f, 8f);
        // Zoom is set to 3 before the call, yet after the refused request the published ratio is
        // expected to read 1, neither 3 nor the requested 2.5.
        zoom.setZoom(3f);
        TorchController torch = new TorchController(new TaskExecutor(Runnable::run), zoom, crop, cameraControl);
        j_2<Void> off = new j_2<>();
        // Kind 20 returns its tag even when the camera is inactive; the request then fails with
        // the same message as focus.
        assertEquals("setZoomRatio", new MultiTypeCallbackHandler(20, torch, new ZoomValue(2.5f)).k(off));
        assertEquals(1f, torch.getPublished().getRatio(), 0f);
        assertEquals("Camera is not active.", off.getError().getMessage());
        torch.setActive(true);
        j_2<Void> on = new j_2<>();
        // While active, the 2.5 ratio reaches the shared crop, the request completes without
        // error, and the camera control records exactly one session update.
        new MultiTypeCallbackHandler(20, torch, new ZoomValue(2.5f)).k(on);
        assertEquals(2.5f, crop.getRatio(), 0f);
        assertTrue(on.getDone() && on.getError() == null);
        assertEquals(1, cameraControl.getSessionUpdateId());
    }

    @Test
    public void sizeSelectionAndFutureSteps() throws Exception {
        ImageSizeArray sizes = new ImageSizeArray(new ImageSize(1920, 1080), new ImageSize(640, 360), new ImageSize(320, 240));
        ImageConfig config = new ImageConfig(640, 480, false);
        // Kind 16 maps each size to an ImageResolveTask, taking the flag at the same index from
        // {5, 6, 7} and the support value 2 from the handler's array.
        ImmutableList built = new MultiTypeCallbackHandler(16, config, new int[] {2}).build(0, sizes, new int[] {5, 6, 7});
        // 1920x1080 is the only size expected to fall outside the 640x480 config; 640x360 and
        // 320x240 are within it.
        boolean[] within = {false, true, true};
        for (int i = 0; i < 3; i++) {
            ImageResolveTask task = (ImageResolveTask) built.get(i);
            assertEquals(within[i], task.getWithinLimit());
            assertEquals(5 + i, task.getFlag());
            assertEquals(2, task.getSupport());
        }
        // Kind 17 builds ImageResolveStringTask entries that carry the handler's label, here
        // checked on the third entry.
        assertEquals("jpeg", ((ImageResolveStringTask) new MultiTypeCallbackHandler(17, config, "jpeg").build(0, sizes, new int[] {1, 1, 1}).get(2)).getLabel());

        CaptureSession session = new CaptureSession();
        ImageCaptureSession images = new ImageCaptureSession();
        images.getPendingCaptures().add("shot");
        // Kind 18 hands back the session's next future, resets the session once, and empties and
        // closes the image session's pending captures.
        ResultFuture next = new MultiTypeCallbackHandler(18, session, images).apply((Object) null);
        assertSame(session.nextFuture(), next);
        assertEquals(1, session.getResets());
        assertTrue(images.getPendingCaptures().isEmpty() && images.getClosed());
        m<Object> pending = new m<>();
        // Kind 0 with a pipeline returns a future that resolves to whatever pending is completed
        // with, here "frame".
        ResultFuture waited = new MultiTypeCallbackHandler(0, new CapturePipeline(scheduler), pending).apply((Object) null);
        pending.complete("frame");
        assertEquals("frame", waited.get());
    }

    @Test
    public void firebaseAndSentryCallbacks() {
        List<Object> seen = new ArrayList<>();
        TransactionStreamHandler handler = new TransactionStreamHandler(seen::add);
        EventChannel.EventSink sink = new EventChannel.EventSink() {
            @Override public void success(Object event) { seen.add(event); }
            @Override public void error(String code, String message, Object details) {}
            @Override public void endOfStream() {}
        };
        Transaction transaction = new Transaction();
        // Kind 0 with a stream handler and a sink: applying the transaction makes it the first
        // entry in seen, which both the handler's callback and the sink feed.
        new MultiTypeCallbackHandler(0, handler, sink).apply(transaction);
        assertSame(transaction, seen.get(0));
        FlutterFirebaseFirestorePlugin firestore = new FlutterFirebaseFirestorePlugin();
        // onStarted stores the transaction in the plugin's map under the id given to the handler,
        // "tx-1".
        new MultiTypeCallbackHandler(0, firestore, "tx-1").onStarted(transaction);
        assertSame(transaction, firestore.getTransactions().get("tx-1"));
        kotlin.jvm.functions.Function1<Object, Object> callback = seen::add;
        // reply passes the reply list to the Kotlin callback unchanged, so it becomes the last
        // entry in seen.
        new MultiTypeCallbackHandler(0, callback, "channel").reply(List.of("ok"));
        assertEquals(List.of("ok"), seen.get(seen.size() - 1));

        Scope scope = new Scope(new SentryOptions());
        SentryGestureListener gestures = new SentryGestureListener();
        NoOpTransaction ui = NoOpTransaction.getInstance();
        // run(scope) installs the handler's transaction on the scope.
        new MultiTypeCallbackHandler(0, gestures, ui).run(scope);
        assertSame(ui, scope.getTransaction());
        // accept with the scope as the handler's argument removes the scope's transaction.
        new MultiTypeCallbackHandler(0, gestures, scope).accept(ui);
        assertNull(scope.getTransaction());
    }

    @Test
    public void surfaceLinkingAndTorchResolvers() throws Exception {
        session.SurfaceEdge edge = new session.SurfaceEdge();
        Surface surface = new Surface(new SurfaceTexture(0));
        // The dispatcher links the 640x480 source to edge once it is given a surface; 35 and the
        // two output requests are passed through as given.
        DeviceUuidDataCallbackDispatcher link = new DeviceUuidDataCallbackDispatcher(new session.SurfaceSource(new Size(640, 480)), edge, 35, new session.SurfaceOutputRequest(), new session.SurfaceOutputRequest());
        // The future holds a SurfaceOutputImpl that becomes the edge's consumer and carries the
        // source's size.
        com.google.common.util.concurrent.ListenableFuture linked = link.apply(surface);
        session.SurfaceOutputImpl output = (session.SurfaceOutputImpl) linked.get();
        assertSame(output, edge.consumer);
        assertEquals(new Size(640, 480), output.size);
        // A dispatcher links only once: a second apply throws IllegalStateException straight away
        // rather than failing the future.
        assertThrows(IllegalStateException.class, () -> link.apply(surface));
        output.close();
        // Closing the output reaches the edge only after the main looper runs, so the looper is
        // idled before consumerClosed is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edge.consumerClosed);
        session.SurfaceEdge closed = new session.SurfaceEdge();
        closed.closed = true;
        // Against an edge already marked closed, the future fails, so get throws
        // ExecutionException.
        assertThrows(ExecutionException.class, new DeviceUuidDataCallbackDispatcher(new session.SurfaceSource(new Size(1, 1)), closed, 35, new session.SurfaceOutputRequest(), new session.SurfaceOutputRequest())
                .apply(surface)::get);
        surface.release();

        camera.TorchController torch = new camera.TorchController(Runnable::run);
        CallbackToFutureAdapter.Completer<Object> completer = new CallbackToFutureAdapter.Completer<>();
        // With 1 and true the event switches the torch on, completes the completer and returns a
        // tag naming the requested state.
        assertEquals("enableTorch: true", new ProfileCallbackEvent(torch, 1, true).attachCompleter(completer));
        assertTrue(torch.getTorchOn() && completer.done);
        // With 0 and false the torch goes off and the returned tag no longer ends in "true".
        assertFalse(new ProfileCallbackEvent(torch, 0, false).attachCompleter(new CallbackToFutureAdapter.Completer<>()).toString().endsWith("true"));
        assertFalse(torch.getTorchOn());
    }
}

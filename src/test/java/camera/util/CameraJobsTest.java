/*
 * Drives the camera task runnables and helpers under Robolectric's shadow camera service. Each
 * test builds real platform or library objects, hands them to a CallbackTask or ObjectTaskRunnable
 * with a kind number, runs it synchronously and then checks what reached the target. The first
 * test needs an opened device and a configured session, which only exist after the main looper is
 * idled, because the shadow manager posts its callbacks to the Handler passed in. The availability
 * checks share one CameraPresenceSource between the callback and the assertions. The stream use
 * case test reads StreamUseCaseConfig's static tables and helpers directly.
 */
package camera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ImageWriter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.UseCaseAttachInfo;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.CaptureType;
import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.concurrent.futures.m;
import app.capture.CaptureHolder;
import app.jobs.ObjectTaskRunnable;
import capture.ResultListenerSet;
import compat.CameraManagerCompat;
import core.CameraIdentifier;
import core.CameraPresenceSource;
import image.WriterHolder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import options.ImplConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCaptureResult;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import org.robolectric.util.ReflectionHelpers;

/** The camera kinds of CallbackTask and ObjectTaskRunnable, the availability callback and the stream use cases. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    /**
     * Shadowed system camera manager; cameras added through its shadow become visible to
     * openCamera and to availability callbacks.
     */
    final CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
    /**
     * Every platform callback in these tests is posted here, so nothing arrives until the main
     * looper is idled.
     */
    final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Maps each identifier to its id list, so results compare as plain nested string lists.
     */
    static List<List<String>> ids(List<CameraIdentifier> found) {
        List<List<String>> out = new ArrayList<>();
        for (CameraIdentifier c : found) out.add(c.getIds());
        return out;
    }

    @Test
    public void captureResultsAndForwarding() throws Exception {
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // One-element array so the anonymous callback can store the opened device; it stays null
        // until the looper is idled.
        CameraDevice[] device = new CameraDevice[1];
        cameras.openCamera("0", new CameraDevice.StateCallback() {
            public void onOpened(CameraDevice d) { device[0] = d; }
            public void onDisconnected(CameraDevice d) {}
            public void onError(CameraDevice d, int error) {}
        }, main);
        // Runs the posted onOpened and fills device[0]; without this step the next line would
        // dereference null.
        shadowOf(Looper.getMainLooper()).idle();
        CaptureRequest request = device[0].createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).build();
        CameraCaptureSession[] session = new CameraCaptureSession[1];
        // An empty output list is enough for the shadow to call onConfigured, which gives a
        // session object the runnables can pass along.
        device[0].createCaptureSession(new ArrayList<>(), new CameraCaptureSession.StateCallback() {
            public void onConfigured(CameraCaptureSession s) { session[0] = s; }
            public void onConfigureFailed(CameraCaptureSession s) {}
        }, main);
        shadowOf(Looper.getMainLooper()).idle();
        TotalCaptureResult total = TotalCaptureResultBuilder.newBuilder().build();

        List<String> seen = new ArrayList<>();
        // onCaptureCompleted checks that session, request and result arrive unchanged by identity,
        // so "completed true" proves plain forwarding.
        CaptureHolder holder = new CaptureHolder(new CameraCaptureSession.CaptureCallback() {
            public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult t) { seen.add("completed " + (s == session[0] && r == request && t == total)); }
            public void onCaptureProgressed(CameraCaptureSession s, CaptureRequest r, CaptureResult p) { seen.add("progressed"); }
            public void onCaptureFailed(CameraCaptureSession s, CaptureRequest r, CaptureFailure f) { seen.add("failed " + f.getReason()); }
        });
        // Kind 21 forwards a completed total result, 22 a partial result as progress, and 23 a
        // failure, matching the order of the expected list below.
        new ObjectTaskRunnable(holder, session[0], request, total, 21).run();
        new ObjectTaskRunnable(holder, session[0], request, ShadowCaptureResult.newCaptureResult(), 22).run();
        // REASON_FLUSHED is 1 and REASON_ERROR is 0 on the platform, so looping in this order
        // yields "failed 1" then "failed 0", which shows the reason passes through untouched.
        for (int reason : new int[] {CaptureFailure.REASON_FLUSHED, CaptureFailure.REASON_ERROR}) {
            new ObjectTaskRunnable(holder, session[0], request, new CaptureFailure(request, reason, false, 1, 1L, null), 23).run();
        }
        assertEquals(Arrays.asList("completed true", "progressed", "failed 1", "failed 0"), seen);

        // Kind 0: a listener answering true is told once and then removed; the others stay.
        int[] calls = new int[2];
        // once returns true after every increment and always never does, so after two runs once
        // was called a single time and then removed, and always was called twice, giving "1 2".
        CaptureResultListener once = r -> ++calls[0] > 0, always = r -> ++calls[1] < 0;
        ResultListenerSet listeners = new ResultListenerSet();
        listeners.getListeners().addAll(Arrays.asList(once, always));
        new CallbackTask(0, listeners, total).run();
        new CallbackTask(0, listeners, total).run();
        assertEquals("1 2", calls[0] + " " + calls[1]);
        // Removal leaves only the listener that answered false in the set.
        assertEquals(Collections.singleton(always), listeners.getListeners());
    }

    @Test
    public void cameraListAndSmallCameraKinds() throws Exception {
        // The callback and the assertions share this source, so whatever the callback refreshes is
        // what getCameras returns.
        CameraPresenceSource source = new CameraPresenceSource(new CameraManagerCompat(cameras));
        CameraAvailabilityCallback callback = new CameraAvailabilityCallback(source);
        cameras.registerAvailabilityCallback(callback, main);
        // Adding a camera after registration makes the shadow post an availability event, which
        // the idle below delivers to the callback.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Arrays.asList("0")), ids(source.getCameras()));
        shadowOf(cameras).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Called directly with no idling, and camera "1" is listed at once, so this callback
        // method refreshes the list synchronously.
        callback.onCameraAccessPrioritiesChanged();
        assertEquals(Arrays.asList(Arrays.asList("0"), Arrays.asList("1")), ids(source.getCameras()));

        // A compat wrapper over a null manager makes the refresh fail; the callback stores the
        // failure instead of throwing.
        CameraPresenceSource noService = new CameraPresenceSource(new CameraManagerCompat(null));
        new CameraAvailabilityCallback(noService).onCameraUnavailable("0");
        assertNull(noService.getCameras());
        assertEquals("Camera service unavailable", noService.getError().getMessage());
        // The future from fetchData fails with the stored error's class, so callers see the same
        // failure whether they read getError or wait on the fetch.
        try {
            ((m<?>) noService.fetchData()).get();
            throw new AssertionError("the fetch should fail");
        } catch (ExecutionException e) {
            assertEquals(noService.getError().getClass(), e.getCause().getClass());
        }

        List<Object> images = new ArrayList<>();
        ImageReaderProxy reader = new ImageReaderProxy(), other = new ImageReaderProxy();
        // Kind 1 hands each reader to the image listener, in call order.
        for (ImageReaderProxy r : Arrays.asList(reader, other)) new CallbackTask(1, (androidx.camera.core.impl.OnImageAvailableListener) images::add, r).run();
        assertEquals(Arrays.asList(reader, other), images);

        SurfaceTexture texture = new SurfaceTexture(0);
        Surface surface = new Surface(texture);
        // Kind 2 releases the surface it is given, which leaves it invalid.
        new CallbackTask(2, surface, texture).run();
        assertFalse(surface.isValid());

        CameraInstance camera = new CameraInstance();
        UseCaseAttachInfo attached = new UseCaseAttachInfo(), detached = new UseCaseAttachInfo();
        // attached has both flags set; detached is active but not attached, and that difference
        // decides whether its entry survives.
        attached.attached = attached.active = detached.active = true;
        camera.getAttachState().getInfos().put("attached", attached);
        camera.getAttachState().getInfos().put("detached", detached);
        // With "attached", kind 3 keeps the entry and clears active; with "detached" it drops the
        // entry; with "unknown" it finds nothing. Each of the three runs still counts one session
        // config update, hence 3.
        for (String id : Arrays.asList("attached", "detached", "unknown")) new CallbackTask(3, camera, id).run();
        assertEquals(Collections.singleton("attached"), camera.getAttachState().getInfos().keySet());
        assertFalse(attached.active);
        assertEquals(3, camera.getSessionConfigUpdates());

        List<ControlUpdate> applied = new ArrayList<>();
        ControlUpdate update = new ControlUpdate(), next = new ControlUpdate();
        // The hand-written control records every applied update, in order.
        CameraControlImpl control = new CameraControlImpl() {
            public void applyUpdate(ControlUpdate u) { applied.add(u); }
            public long updateSessionConfig() { return applied.size(); }
        };
        // Kind 4 forwards one update to applyUpdate per run.
        for (ControlUpdate u : Arrays.asList(update, next)) new CallbackTask(4, control, u).run();
        assertEquals(Arrays.asList(update, next), applied);

        int[] released = new int[1];
        // Both flags start true, so the assertions can show that kind 6 clears the holder's flag
        // whether or not it holds a writer.
        AtomicBoolean active = new AtomicBoolean(true), idle = new AtomicBoolean(true);
        ImageWriter writer = ImageWriter.newInstance(new Surface(new SurfaceTexture(1)), 2);
        // Kind 6 calls the stage's release once per run, with a real writer and with null alike,
        // so the two runs give 2.
        new CallbackTask(6, (core.ImageStage) () -> released[0]++, new WriterHolder(active, writer)).run();
        new CallbackTask(6, (core.ImageStage) () -> released[0]++, new WriterHolder(idle, null)).run();
        assertEquals(2, released[0]);
        assertFalse(active.get() || idle.get());
    }

    @Test
    public void streamUseCases() {
        // Shared singleton; its tables are read directly, so any change to them shows up here.
        StreamUseCaseConfig suc = StreamUseCaseConfig.INSTANCE;
        // Keys 1 and 4 map to the same set of capture types, and key 3 has a sharing set of
        // preview plus video.
        assertEquals(EnumSet.of(CaptureType.PREVIEW, CaptureType.METERING_REPEATING, CaptureType.IMAGE_ANALYSIS), suc.useCaseCombos.get(1L));
        assertEquals(suc.useCaseCombos.get(1L), suc.useCaseCombos.get(4L));
        assertEquals(EnumSet.of(CaptureType.PREVIEW, CaptureType.VIDEO_CAPTURE), suc.sharingCombos.get(3L));
        // Support follows those tables: preview is in the set for 4, and still capture is in no
        // set for 3.
        assertTrue(StreamUseCaseConfig.isStreamUseCaseSupported(CaptureType.PREVIEW, 4L, Collections.emptyList()));
        assertFalse(StreamUseCaseConfig.isStreamUseCaseSupported(CaptureType.IMAGE_CAPTURE, 3L, Collections.emptyList()));
        // STREAM_SHARING is judged by its child types. Video plus preview, in either order,
        // matches the sharing set for 3; preview alone does not; key 1 has no sharing set at all.
        assertTrue(StreamUseCaseConfig.isStreamUseCaseSupported(CaptureType.STREAM_SHARING, 3L, Arrays.asList(CaptureType.VIDEO_CAPTURE, CaptureType.PREVIEW)));
        assertFalse(StreamUseCaseConfig.isStreamUseCaseSupported(CaptureType.STREAM_SHARING, 3L, Arrays.asList(CaptureType.PREVIEW)));
        assertFalse(StreamUseCaseConfig.isStreamUseCaseSupported(CaptureType.STREAM_SHARING, 1L, Arrays.asList(CaptureType.PREVIEW)));
        // Lowering SDK_INT to 32 makes even a listed pair unsupported, so the check is gated on
        // the platform level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            assertFalse(StreamUseCaseConfig.isStreamUseCaseSupported(CaptureType.PREVIEW, 4L, Collections.emptyList()));
        } finally {
            // Restored in finally, so a failed assertion cannot leave the lowered level behind for
            // later code.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }

        // Returns a config carrying the use case under streamUseCaseKey.
        ImplConfig video = StreamUseCaseConfig.withStreamUseCase(new MutableOptionsBundle(), 3L);
        assertEquals(3L, video.retrieveOption(suc.streamUseCaseKey));
        // Asking for the value already set gives null, meaning no new config. A different value
        // gives a new config and leaves video at 3.
        assertNull(StreamUseCaseConfig.withStreamUseCase(video, 3L));
        assertEquals(1L, StreamUseCaseConfig.withStreamUseCase(video, 1L).retrieveOption(suc.streamUseCaseKey));
        assertEquals(3L, video.retrieveOption(suc.streamUseCaseKey));

        // A bundle with no capture mode never needs the quirk. Mode 2 on still capture does, until
        // ZSL is disabled; a video type or mode 1 does not.
        MutableOptionsBundle zsl = new MutableOptionsBundle();
        assertFalse(StreamUseCaseConfig.needsPreviewQuirk(zsl, CaptureType.IMAGE_CAPTURE)); // no capture mode
        zsl.insertOption(ImageCaptureConfig.OPTION_IMAGE_CAPTURE_MODE, 2);
        assertTrue(StreamUseCaseConfig.needsPreviewQuirk(zsl, CaptureType.IMAGE_CAPTURE));
        assertFalse(StreamUseCaseConfig.needsPreviewQuirk(zsl, CaptureType.VIDEO_CAPTURE));
        zsl.insertOption(UseCaseConfig.OPTION_ZSL_DISABLED, true);
        assertFalse(StreamUseCaseConfig.needsPreviewQuirk(zsl, CaptureType.IMAGE_CAPTURE));
        MutableOptionsBundle minimizeLatency = new MutableOptionsBundle();
        minimizeLatency.insertOption(ImageCaptureConfig.OPTION_IMAGE_CAPTURE_MODE, 1);
        assertFalse(StreamUseCaseConfig.needsPreviewQuirk(minimizeLatency, CaptureType.IMAGE_CAPTURE));
    }
}

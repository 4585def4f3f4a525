/*
 * Drives MultiCallback, one class whose int kind chooses which target it wraps and which callback
 * it acts as. Each test builds it over a different target: a reactive observer, a MediaCodec, a
 * video renderer, a preload task, a schema cache, a cascading popup, an image decoder factory,
 * camera sessions, fragments, a volume callback and dynamic-range profiles. The tests then check
 * what that target receives. Some tests change shared static state (SyncState.ready,
 * Build.VERSION.SDK_INT) and set it back, because the value outlives the test.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import androidx.camera.core.impl.b0_2;
import capture.SessionController;
import capture.SessionRepository;
import capture.SessionState;
import capture.SynchronizedSession;
import com.jieli.bluetooth.bean.base.BaseError;
import media.TrackFormat;
import java.io.IOException;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import loader.LoadRunner;
import menu.BluetoothRouteState;
import menu.CascadingPopup;
import menu.MenuEntry;
import menu.ShownMenu;
import observers.CompletionObserver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import preload.PreloadTask;
import video.VideoRenderer;

@RunWith(RobolectricTestRunner.class)
public class MultiCallbackTest {
    /**
     * One shared handle, compared by identity, shows that onSubscribe hands the same object
     * downstream rather than a wrapper.
     */
    private static final disposables.CancelHandle HANDLE = new disposables.CancelHandle() {};

    @Test
    public void rxObserverCompletesOnErrorAndConsumerRunsAction() {
        List<String> events = new ArrayList<>();
        CompletionObserver downstream = new CompletionObserver() {
            public void onSubscribe(disposables.CancelHandle s) { events.add(s == HANDLE ? "subscribed" : "other"); }
            public void onComplete() { events.add("complete"); }
            public void onError(Throwable e) { events.add("error"); }
        };
        // Wrapped around CompletableOnErrorComplete, the observer turns an error into completion.
        MultiCallback observer = new MultiCallback(new io.reactivex.internal.operators.completable.CompletableOnErrorComplete(), downstream);
        observer.onSubscribe(HANDLE);
        observer.onError(new IOException());
        // A later onComplete is still forwarded, so the recorded events hold "complete" twice.
        observer.onComplete();
        assertEquals(Arrays.asList("subscribed", "complete", "complete"), events);
        // With a RunnableAction and kind 0, accept ignores its argument and only runs the action.
        // Here it appends the fourth event.
        new MultiCallback((functions.RunnableAction) () -> events.add("run"), 0).accept("ignored");
        assertEquals("run", events.get(3));
    }

    @Test
    public void directEnqueuerQueuesIntoTheCodec() throws Exception {
        MediaCodec codec = MediaCodec.createByCodecName("test.decoder");
        codec.configure(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), null, null, 0);
        codec.start();
        // Kind 4 forwards queueInputBuffer to the codec. A 3-byte buffer queued at 1000 µs must
        // come out with that size and time, and the same holds for 2000 µs.
        MultiCallback queue = new MultiCallback(codec, 4);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        for (long time : new long[] {1000L, 2000L}) {
            int index = codec.dequeueInputBuffer(0);
            codec.getInputBuffer(index).put(new byte[] {1, 2, 3});
            queue.queueInputBuffer(index, time, 3, 0);
            int out;
            // dequeueOutputBuffer returns negative status codes until a decoded buffer is ready,
            // so the loop polls until it gets a real index.
            do out = codec.dequeueOutputBuffer(info, 0); while (out < 0);
            assertEquals(time, info.presentationTimeUs);
            assertEquals(3, info.size);
            codec.releaseOutputBuffer(out, false);
        }
        codec.release();
    }

    @Test
    public void frameListenerReportsFirstFrameAndCountsDrops() {
        List<Object> rendered = new ArrayList<>();
        VideoRenderer renderer = new VideoRenderer(new VideoRenderer.EventDispatcher(new Handler(Looper.getMainLooper()), (out, t) -> rendered.add(out)));
        MultiCallback listener = new MultiCallback(renderer, 0);
        // Before displaySurface is set, onFirstFrameRendered throws NullPointerException, so a
        // surface is a precondition.
        try {
            listener.onFirstFrameRendered();
            fail();
        } catch (NullPointerException expected) {
        }
        Surface surface = new Surface(new SurfaceTexture(0));
        renderer.displaySurface = surface;
        listener.onFirstFrameRendered();
        // The event dispatcher posts to a main-looper handler, so the rendered callback only
        // arrives once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(surface), rendered);
        assertTrue(renderer.firstFrameReported);
        // A dispatcher with no handler or listener still lets the renderer mark the first frame as
        // reported; it just posts nothing.
        VideoRenderer silent = new VideoRenderer(new VideoRenderer.EventDispatcher(null, null));
        silent.displaySurface = surface;
        new MultiCallback(silent, 0).onFirstFrameRendered();
        assertTrue(silent.firstFrameReported);
        // Each dropped-frame call adds one to droppedFrames: two calls give 2.
        listener.onFrameDropped();
        listener.onFrameDropped();
        assertEquals(2, renderer.droppedFrames);
        surface.release();
    }

    @Test
    public void loadCallbackFinishesOnlyWhenReady() throws Exception {
        loader.Loadable loadable = new loader.Loadable() {};
        PreloadTask failed = new PreloadTask();
        // A load error fails the task's result with the IOException itself and returns DONT_RETRY.
        assertSame(LoadRunner.DONT_RETRY, new MultiCallback(failed, 0).onLoadError(loadable, 0, 0, new IOException("gone"), 1));
        assertEquals("gone", cause(failed).getMessage());
        // SyncState.ready is static and read during completion. The test sets it false again at
        // the end so later tests start the same way.
        sync.SyncState.ready = false;
        PreloadTask early = new PreloadTask();
        // Completing while not ready fails the task with a wrapper whose own cause is a
        // ConcurrentModificationException.
        new MultiCallback(early, 0).onLoadCompleted(loadable, 0, 0);
        assertTrue(cause(early).getCause() instanceof ConcurrentModificationException);
        sync.SyncState.ready = true;
        PreloadTask done = new PreloadTask();
        new MultiCallback(done, 0).onLoadCompleted(loadable, 0, 0);
        // When ready, the task's result completes with the task itself.
        assertSame(done, done.result.get());
        sync.SyncState.ready = false;
    }

    /**
     * Unwraps the failure cause from the task's future, and fails the test if the future completed
     * normally.
     */
    private static Throwable cause(PreloadTask task) throws InterruptedException {
        try {
            task.result.get();
            throw new AssertionError("not failed");
        } catch (ExecutionException e) {
            return e.getCause();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void schemaCacheLooksUpByDescriptorAndKey() {
        // Kind 7 is a two-level cache: its target is a ConcurrentHashMap from a type descriptor to
        // a map from key to value.
        MultiCallback cache = new MultiCallback(7);
        serial.TypeDescriptor descriptor = new serial.TypeDescriptor() {};
        kotlinx.serialization.json.internal.l key = new kotlinx.serialization.json.internal.l();
        ((ConcurrentHashMap<Object, Object>) cache.getTarget()).put(descriptor, Collections.singletonMap(key, "names"));
        // lookup finds the descriptor's map first and then the key. A fresh key or an unknown
        // descriptor both give null.
        assertEquals("names", cache.lookup(descriptor, key));
        assertNull(cache.lookup(descriptor, new kotlinx.serialization.json.internal.l()));
        assertNull(cache.lookup(new serial.TypeDescriptor() {}, key));
    }

    @Test
    public void hoverOpensSubmenuAfterDelayAndExitCancels() {
        CascadingPopup popup = new CascadingPopup(new Handler(Looper.getMainLooper()));
        BluetoothRouteState first = new BluetoothRouteState(), second = new BluetoothRouteState();
        popup.shownMenus.add(new ShownMenu(first));
        popup.shownMenus.add(new ShownMenu(second));
        // Kind 0 over a CascadingPopup acts as a menu hover listener posting to the popup's
        // main-looper handler.
        MultiCallback hover = new MultiCallback(popup, 0);
        MenuEntry entry = new MenuEntry(true, true);
        // Entering an item delays the action by 200 ms: nothing has run at 199 ms, and it runs 1
        // ms later. At that point the menus shown after the hovered one are closed, which is why
        // second.closed is set.
        hover.onItemHoverEnter(first, entry);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertTrue(first.performed.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Collections.singletonList(entry), first.performed);
        assertTrue(second.closed);
        hover.onItemHoverEnter(second, entry);
        // Exiting right after entering cancels the pending action for the second menu.
        hover.onItemHoverExit(second, new org.robolectric.fakes.RoboMenuItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        hover.onItemHoverEnter(first, entry);
        // Entering an item of a menu that is not shown cancels the pending action for the first
        // menu and schedules nothing new, so the first menu's count stays at 1.
        hover.onItemHoverEnter(new BluetoothRouteState(), entry);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(second.performed.isEmpty());
        assertEquals(1, first.performed.size());
    }

    @Test
    public void imageSupportByMimeType() {
        // Kind 3 rates image support by MIME type: 4 for png and avif, 1 for x-icon, 0 for
        // non-image types and for a null MIME type.
        MultiCallback factory = new MultiCallback(3);
        assertEquals(4, factory.imageMimeSupport(new TrackFormat("image/png")));
        assertEquals(4, factory.imageMimeSupport(new TrackFormat("image/avif")));
        assertEquals(1, factory.imageMimeSupport(new TrackFormat("image/x-icon")));
        assertEquals(0, factory.imageMimeSupport(new TrackFormat("video/mp4")));
        assertEquals(0, factory.imageMimeSupport(new TrackFormat(null)));
        // At SDK 33, avif drops to 1. The finally block resets the static field, since it persists
        // across tests.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 33);
        try {
            assertEquals(1, factory.imageMimeSupport(new TrackFormat("image/avif")));
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void sessionOpenFailuresCloseByState() {
        SessionController opening = new SessionController(SessionState.OPENING);
        // Kind 21 handles a failed session open: in OPENING it stops the opener and moves to
        // RELEASED.
        new MultiCallback(opening, 21).onFailure(new IOException());
        assertTrue(opening.opener.stopped);
        assertEquals(SessionState.RELEASED, opening.state);
        SessionController cancelled = new SessionController(SessionState.CLOSED);
        // A cancellation while CLOSED and an IOException while INITIALIZED both leave the state
        // unchanged, as the checks below show.
        new MultiCallback(cancelled, 21).onFailure(new CancellationException());
        SessionController fresh = new SessionController(SessionState.INITIALIZED);
        new MultiCallback(fresh, 21).onFailure(new IOException());
        assertEquals(SessionState.CLOSED, cancelled.state);
        assertEquals(SessionState.INITIALIZED, fresh.state);

        // The three sessions register with the repository in creation order, each holding one
        // surface with a use count of 1.
        SessionRepository repository = new SessionRepository();
        b0_2 a = new b0_2(1), b = new b0_2(1), c = new b0_2(1);
        SynchronizedSession before = new SynchronizedSession(repository, new ArrayList<>(Collections.singletonList(a)));
        SynchronizedSession failing = new SynchronizedSession(repository, new ArrayList<>(Collections.singletonList(b)));
        SynchronizedSession after = new SynchronizedSession(repository, new ArrayList<>(Collections.singletonList(c)));
        // Kind 22 failing the middle session closes it and every session created before it, but
        // not the ones after. The closed sessions' surfaces drop to use count 0, and only the
        // failing session leaves the repository's creating list and clears its deferred surfaces.
        new MultiCallback(failing, 22).onFailure(new IOException());
        assertEquals(Arrays.asList(0, 0, 1), Arrays.asList(a.useCount, b.useCount, c.useCount));
        assertTrue(before.closeTracker.closed && failing.closeTracker.closed && !after.closeTracker.closed);
        assertNull(failing.deferredSurfaces);
        assertEquals(Arrays.asList(before, after), repository.creatingSessions());
    }

    @Test
    public void fragmentTextAndVolumeCallbackAndDynamicRanges() throws Exception {
        // Kinds 8 and 9 end their toString with the wrapped fragment's own text.
        assertTrue(new MultiCallback(new fragments.ContentFragment("home"), 8).toString().endsWith("{fragment=ContentFragment{home}}"));
        assertTrue(new MultiCallback(new fragments.OverlayFragment("ov"), 9).toString().endsWith("{fragment=OverlayFragment{ov}}"));

        int[] opened = new int[1];
        // Kind 0 with a lambda acts as a device volume callback that runs the action on both
        // success and error, so the two calls count 2.
        MultiCallback volume = new MultiCallback(0, () -> ++opened[0]);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        volume.onSuccess(device, true);
        volume.onError(device, new BaseError(3, "busy"));
        assertEquals(2, opened[0]);

        CameraCharacteristics plain = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Characteristics without dynamic-range profiles give the shared DefaultRanges instance
        // rather than a new object.
        assertSame(ranges.DefaultRanges.instance, MultiCallback.fromCharacteristics(new cameracompat.CharacteristicsCompat(plain)));
        CameraCharacteristics hdr = ShadowCameraCharacteristics.newCameraCharacteristics();
        // The profile list repeats HLG10 and adds a 0 entry. The result need only contain HLG10.
        DynamicRangeProfiles profiles = new DynamicRangeProfiles(new long[] {DynamicRangeProfiles.HLG10, DynamicRangeProfiles.HLG10, 0});
        shadowOf(hdr).set(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES, profiles);
        MultiCallback ranges = MultiCallback.fromCharacteristics(new cameracompat.CharacteristicsCompat(hdr));
        // With profiles present, the result is a MultiCallback of kind 28 whose target is a
        // ProfileRanges.
        assertEquals(28, ranges.getKind());
        assertTrue(((ranges.ProfileRanges) ranges.getTarget()).getSupportedProfiles().contains(DynamicRangeProfiles.HLG10));
    }
}

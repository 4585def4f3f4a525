/*
 * Exercises each kind value of DispatchRunnable by building it with a target, an argument, an
 * extra object and the kind, then running it on the calling thread. Each test builds targets whose
 * hooks or fields show what the chosen branch did, either by adding to the shared seen list or by
 * changing the target's state. Kinds are grouped by area: device data failures and file browsing,
 * plugin results, screen-replay capture and persistence, request and parser handling, encoder
 * state changes, and session callbacks. A kind not covered by a named case is expected to report a
 * prepared surface to a session callback.
 */
package com.jieli.bluetooth.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.data.SendDataInfo;
import com.jieli.bluetooth.bean.history.HistoryBluetoothDevice;
import com.jieli.bluetooth.tool.handler.RcspDataHandler;
import com.jieli.bmp_convert.BmpConvert;
import com.jieli.filebrowse.FileBrowseManager;
import com.jieli.filebrowse.bean.PathData;
import com.jieli.filebrowse.bean.SDCardBean;
import encoder.CallbackHolder;
import encoder.EncoderState;
import encoder.ListenerRegistry;
import encoder.ResultCompleter;
import encoder.VideoCodec;
import encoder.VideoRecorder;
import holder.PairHolder;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;
import io.sentry.ReplayRecording;
import io.sentry.Scope;
import io.sentry.SentryExecutorService;
import io.sentry.SentryOptions;
import io.sentry.SpanContext;
import io.sentry.android.replay.ReplayCache;
import io.sentry.android.replay.screenshot.PixelCopyStrategy;
import io.sentry.android.replay.util.PersistableLinkedList;
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode;
import io.sentry.cache.PersistingScopeObserver;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Ref;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each caseId of DispatchRunnable does what its body says with the classes it names. */
@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    /**
     * Everything the callbacks report, in the order the branches call them; some tests clear it
     * between groups.
     */
    private final List<Object> seen = new ArrayList<>();

    /**
     * run() is called directly, so a branch's effects are visible as soon as this returns, except
     * where the branch itself hands work to an executor.
     */
    private static void run(Object target, Object arg, Object extra, int kind) {
        new DispatchRunnable(target, arg, extra, kind).run();
    }

    /**
     * Each Firestore result adds its value or its error to seen, so success and failure can be
     * told apart by type.
     */
    private <T> GeneratedAndroidFirebaseFirestore.Result<T> firestoreResult() {
        return new GeneratedAndroidFirebaseFirestore.Result<T>() {
            @Override public void success(T result) { seen.add(result); }
            @Override public void error(Throwable error) { seen.add(error); }
        };
    }

    @Test
    public void jieliKindsHandOnFailuresConversionsAndBrowseResults() throws Exception {
        SendDataInfo packet = new SendDataInfo();
        BaseError error = new BaseError(4100, "timeout");
        DataHandler data = new DataHandler();
        data.onSendFailed = (p, e) -> seen.add(List.of(p, e));
        RcspDataHandler rcsp = new RcspDataHandler();
        rcsp.onSendFailed = (p, e) -> seen.add(List.of("rcsp", p, e));
        DeviceReConnectManager reconnect = new DeviceReConnectManager();
        HistoryBluetoothDevice history = new HistoryBluetoothDevice();
        reconnect.onReconnectFailed = (d, e) -> seen.add(List.of(d, e));
        run(data, packet, error, 0);
        run(reconnect, history, error, 1);
        run(rcsp, packet, error, 2);
        File image = File.createTempFile("photo", ".png");
        // Kind 3 converts the file at the extra path and reports the outcome with that path. It
        // reports true while the file exists and false after it is deleted, so both outcomes are
        // covered in order.
        run(new BmpConvert(), (com.jieli.bmp_convert.OnConvertListener) (ok, path) -> seen.add(ok + ":" + path), image.getPath(), 3);
        Files.delete(image.toPath());
        run(new BmpConvert(), (com.jieli.bmp_convert.OnConvertListener) (ok, path) -> seen.add(ok + ":" + path), image.getPath(), 3);
        assertEquals(List.of(List.of(packet, error), List.of(history, error), List.of("rcsp", packet, error),
                "true:" + image.getPath(), "false:" + image.getPath()), seen);
        FileBrowseManager browse = new FileBrowseManager();
        PathData path = new PathData();
        SDCardBean card = new SDCardBean();
        // Kind 4 stores the path and the card on the browse manager as the same objects, which
        // assertSame checks.
        run(browse, path, card, 4);
        assertSame(path, browse.currentPath);
        assertSame(card, browse.currentCard);
    }

    @Test
    public void pluginBodyKindsAnswerTheirResults() {
        EventChannel.EventSink sink = new EventChannel.EventSink() {
            @Override public void success(Object event) {}
            @Override public void error(String code, String message, Object details) { seen.add("sink " + code + " " + message); }
            @Override public void endOfStream() {}
        };
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override public void success(Object value) {}
            @Override public void error(String code, String message, Object details) { seen.add("result " + code + " " + message); }
            @Override public void notImplemented() {}
        };
        // Kind 5 reports the exception to the sink and then to the result. Both use the code
        // EXCEPTION and the message prefixed with "Error in streaming: ".
        run(sink, new IllegalStateException("model gone"), result, 5);
        assertEquals(List.of("sink EXCEPTION Error in streaming: model gone", "result EXCEPTION Error in streaming: model gone"), seen);
        seen.clear();
        GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp auth = new GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp("[DEFAULT]");
        GeneratedAndroidFirebaseAuth.Result<String> token = new GeneratedAndroidFirebaseAuth.Result<String>() {
            @Override public void success(String value) { seen.add(value); }
            @Override public void error(Throwable error) { seen.add(error.getMessage()); }
        };
        // Kind 9 with no token set reports an error naming the app. After setIdToken, the same
        // call returns the token.
        run(auth, token, true, 9);
        auth.setIdToken("tok");
        run(auth, token, true, 9);
        assertEquals(List.of("No user is signed in to [DEFAULT]", "tok"), seen);
        FlutterFirebaseCorePlugin core = new FlutterFirebaseCorePlugin();
        core.getApps().put("a", new GeneratedAndroidFirebaseCore.CoreFirebaseOptions("k", "i", "p"));
        TaskCompletionSource<Object> deleted = new TaskCompletionSource<>();
        // Kind 10 removes the app's name from the core plugin's app map and completes the task.
        run(core, new FirebaseApp("a"), deleted, 10);
        assertTrue(core.getApps().isEmpty() && deleted.getComplete());
        FlutterFirebaseCrashlyticsPlugin crashlytics = new FlutterFirebaseCrashlyticsPlugin();
        TaskCompletionSource<Object> unsent = new TaskCompletionSource<>();
        run(crashlytics, unsent, new FirebaseApp("a"), 12);
        // Kind 12 reports whether unsent reports exist. It reports false before kind 11 records a
        // key and true after, which is why the first and last calls differ.
        run(crashlytics, Map.of("key", "v"), new TaskCompletionSource<>(), 11);
        TaskCompletionSource<Object> unsentAfter = new TaskCompletionSource<>();
        run(crashlytics, unsentAfter, new FirebaseApp("a"), 12);
        assertEquals(Map.of("unsentReports", false), unsent.getValue());
        assertEquals(Map.of("unsentReports", true), unsentAfter.getValue());
        Ref.BooleanRef handled = new Ref.BooleanRef();
        kotlin.jvm.functions.Function1<Object, Object> callback = value -> seen.add(value);
        TaskCompletionSource<Object> snapshot = new TaskCompletionSource<>();
        snapshot.setResult("snapshot");
        TaskCompletionSource<Object> again = new TaskCompletionSource<>();
        again.setResult("again");
        // The flag in handled lets only the first task's result reach the callback, so after two
        // runs the last value seen is still "snapshot".
        run(handled, snapshot.getTask(), callback, 13);
        run(handled, again.getTask(), callback, 13);
        assertEquals("snapshot", seen.get(seen.size() - 1));
        GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp app = new GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp("a");
        app.getNamedQueries().put("recent", List.of());
        seen.clear();
        // Kind 14 looks up each name among the app's named queries. Only "recent" is registered,
        // so the result lists just that name.
        run(app, List.of("recent", "old"), firestoreResult(), 14);
        run(app, new GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest("enable"), firestoreResult(), 15);
        run(app, "bundle-1", firestoreResult(), 16);
        // Only the first entry is checked here; kinds 15 and 16 are checked through the app's
        // state below.
        assertEquals(List.of(List.of("recent")), seen.subList(0, 1));
        assertEquals("enable", app.getIndexManager());
        assertEquals(List.of("bundle-1"), app.getBundles());
        FlutterFirebaseMessagingPlugin messaging = new FlutterFirebaseMessagingPlugin();
        TaskCompletionSource<Object> set = new TaskCompletionSource<>();
        // Kind 17 stores the settings map on the plugin and completes the task.
        run(messaging, Map.of("autoInit", true), set, 17);
        assertEquals(Map.of("autoInit", true), messaging.getSettings());
        assertTrue(set.getComplete());
    }

    @Test
    public void sentryKindsMaskCapturePersistAndSubmit() throws Exception {
        PixelCopyStrategy strategy = new PixelCopyStrategy();
        View view = new View(RuntimeEnvironment.getApplication());
        ViewHierarchyNode node = new ViewHierarchyNode(1f, 2f, 0, 0, true);
        // Kind 18 masks the node while the view is visible. After the view is set to GONE, a
        // second node is not masked, so only the first is recorded.
        run(strategy, node, view, 18);
        view.setVisibility(View.GONE);
        run(strategy, new ViewHierarchyNode(0f, 0f, 0, 0, true), view, 18);
        assertEquals(List.of(node), strategy.getMasked());
        ArrayList<kotlin.Unit> frames = new ArrayList<>();
        // Kind 19 captures the view once and adds one frame to the list.
        run(strategy, view, frames, 19);
        assertEquals(1, strategy.getCaptures());
        assertEquals(1, frames.size());
        SentryOptions options = new SentryOptions();
        options.setExecutorService(new SentryExecutorService());
        CountDownLatch ran = new CountDownLatch(1);
        // Kind 20 submits the runnable to the options' executor service. The latch waits up to
        // five seconds because the runnable may run on another thread after run() returns.
        run((Runnable) ran::countDown, options, "replay", 20);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        PersistableLinkedList list = new PersistableLinkedList();
        ReplayRecording recording = new ReplayRecording();
        ReplayCache cache = new ReplayCache();
        // Kind 21 adds the recording both to the list and to the replay cache.
        run(list, recording, cache, 21);
        assertEquals(List.of(recording), list);
        assertEquals(List.of(recording), cache.getRecordings());
        PersistingScopeObserver observer = new PersistingScopeObserver(options);
        SpanContext span = new SpanContext("ui.load");
        // Kind 22 stores the span under the trace file name, as the same instance.
        run(observer, span, new Scope(options), 22);
        assertSame(span, observer.getStored().get(PersistingScopeObserver.TRACE_FILENAME));
    }

    @Test
    public void requestAndParserKinds() {
        // Kind 23 sends the holder's target and payload through the sender, which answers
        // "device-1/payload", and the result callback hands that value on.
        run(new PairHolder("device-1", "payload"), (request.RequestSender) (t, p, cb) -> cb.onResult(t + "/" + p, null),
                (request.ResultCallback) (value, error) -> seen.add(value), 23);
        assertEquals(List.of("device-1/payload"), seen);
        ExternalParser parser = new ExternalParser();
        // \S+ stops at the first whitespace, so the captured duration keeps its trailing comma:
        // "00:01:02.50,".
        parser.metadataPatterns.put(Pattern.compile("Duration: (\\S+)"), "duration");
        Metadata metadata = new Metadata();
        run(parser, new ByteArrayInputStream("Input #0\n  Duration: 00:01:02.50, start".getBytes()), metadata, 24);
        assertEquals("00:01:02.50,", metadata.get("duration"));
    }

    @Test
    public void encoderKindsStopFlushReleaseAndPost() {
        Runnable none = () -> {};
        // Kind 6 chooses codec calls from the recorder's state. State 5 gives flush then start.
        VideoRecorder started = new VideoRecorder("enc", new VideoCodec(), new EncoderState());
        started.setState(5);
        run(started, new ArrayList<>(List.of(1)), none, 6);
        assertEquals(List.of("flush", "start"), started.getCodec().getCalls());
        // A recorder in state 6 whose third argument is the string "buffer input" goes through
        // stop, reset, start, then pause.
        VideoRecorder paused = new VideoRecorder("enc", new VideoCodec(), "buffer input");
        paused.setState(6);
        run(paused, new ArrayList<>(), none, 6);
        assertEquals(List.of("stop", "reset", "start", "pause"), paused.getCodec().getCalls());
        VideoRecorder releasing = new VideoRecorder("enc", new VideoCodec(), new EncoderState());
        releasing.setStopInsteadOfFlush(true);
        // With stopInsteadOfFlush set, the runnable moves the recorder to state 7 during the call,
        // and the codec sees only stop then release.
        run(releasing, new ArrayList<>(), (Runnable) () -> releasing.setState(7), 6);
        assertEquals(List.of("stop", "release"), releasing.getCodec().getCalls());
        VideoRecorder failed = new VideoRecorder("enc", new VideoCodec(), new EncoderState());
        failed.setState(8);
        // State 8 leads to a single reset.
        run(failed, new ArrayList<>(), none, 6);
        assertEquals(List.of("reset"), failed.getCodec().getCalls());
        ListenerRegistry registry = new ListenerRegistry("config-1");
        androidx.camera.core.impl.Observable.Observer observer = seen::add;
        // Kind 7 registers the observer with the executor and delivers the registry's current
        // value through it at once, since the executor runs tasks inline.
        run(registry, observer, (java.util.concurrent.Executor) Runnable::run, 7);
        assertEquals(List.of("config-1"), seen);
        assertTrue(registry.getObservers().containsKey(observer));
        ResultCompleter completer = new ResultCompleter();
        // An executor that rejects the task leaves the completer without a code.
        run(new CallbackHolder(started), (java.util.concurrent.Executor) r -> { throw new java.util.concurrent.RejectedExecutionException(); }, completer, 8);
        assertNull(completer.getCode());
        failed.setState(8);
        // A recorder left in state 8 also leaves no code, even with an inline executor.
        run(new CallbackHolder(failed), (java.util.concurrent.Executor) Runnable::run, completer, 8);
        assertNull(completer.getCode());
        // Only the started recorder with an inline executor completes with code 1, and the
        // recorder is not released.
        run(new CallbackHolder(started), (java.util.concurrent.Executor) Runnable::run, completer, 8);
        assertEquals(Integer.valueOf(1), completer.getCode());
        assertFalse(started.getReleased());
    }

    @Test
    public void otherKindsTellTheSessionCallbackItsSurfaceIsPrepared() throws Exception {
        java.lang.reflect.Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Object session = ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(Class.forName("android.hardware.camera2.impl.CameraCaptureSessionImpl"));
        // The surface is built on a texture so it can be passed to the callback without a camera,
        // and it is released at the end.
        android.view.Surface surface = new android.view.Surface(new android.graphics.SurfaceTexture(0));
        // Kind 99 matches no named case; the holder's session callback receives onSurfacePrepared
        // with the session and the surface, and seen records the pair.
        run(new session.SurfaceListenerHolder(new android.hardware.camera2.CameraCaptureSession.StateCallback() {
            @Override public void onConfigured(android.hardware.camera2.CameraCaptureSession s) {}
            @Override public void onConfigureFailed(android.hardware.camera2.CameraCaptureSession s) {}
            @Override public void onSurfacePrepared(android.hardware.camera2.CameraCaptureSession s, android.view.Surface prepared) { seen.add(List.of(s, prepared)); }
        }), session, surface, 99);
        assertEquals(List.of(List.of(session, surface)), seen);
        surface.release();
    }
}

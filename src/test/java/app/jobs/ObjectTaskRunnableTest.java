/*
 * Drives ObjectTaskRunnable directly under Robolectric. Each case builds a runnable from up to
 * four payload objects and a kind number, runs it on the test thread, and checks what happened to
 * the objects it was given. Recording fakes such as Answers keep replies in call order, so one
 * list comparison checks a whole sequence. Work that a kind hands to a Handler or posts to the
 * main looper appears only after shadowOf(mainLooper).idle(), which is why several cases check for
 * emptiness before idling and for results after. The PDF case swaps in shadows for PdfRenderer and
 * its pages, so rasterising runs without the native library.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import app.handlers.TaskHolder;
import app.messaging.RequestArgs;
import app.messaging.RequestSender;
import app.pairing.PairHolder;
import app.speech.ResultHolder;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.firestore.AggregateQuery;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.core.Query;
import com.jieli.bluetooth_connect.impl.BluetoothBle;
import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.ConvertResult;
import com.mr.flutter.plugin.filepicker.i_2;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin;
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore;
import io.sentry.NoOpLogger;
import io.sentry.NoOpScopes;
import io.sentry.SentryOptions;
import io.sentry.android.core.BuildInfoProvider;
import io.sentry.android.core.EnvelopeFileObserverIntegration;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import net.nativemind.flutter_llama.FlutterLlamaPlugin;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import app.camerax.SchedulerHolder;
import app.camerax.TaskRequest;
import app.printing.PrintHolder;
import app.transport.api.ScheduleCallback;
import app.transport.cct.BackendImpl;
import app.transport.model.EventHolder;
import app.transport.model.EventRecord;
import app.transport.scheduler.Backends;
import app.transport.scheduler.RequestHolder;
import app.transport.store.EventStore;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ObjectTaskRunnable's kinds, each run as its posting code builds it. */
@RunWith(RobolectricTestRunner.class)
public class ObjectTaskRunnableTest {
    /** A method result or Firestore result as the channel hands it over; it keeps what it was answered. */
    static final class Answers implements MethodChannel.Result, GeneratedAndroidFirebaseFirestore.Result<Object>, EventChannel.EventSink {
        /**
         * Each callback appends one line here in call order. Details are joined with +, so null
         * prints as "null" and other values print through their toString.
         */
        final List<String> got = new ArrayList<>();
        public void success(Object result) { got.add("success " + result); }
        public void error(String code, String message, Object details) { got.add("error " + code + " " + message + " " + details); }
        /**
         * Only the message is kept, which is how a Firestore lookup failure reads as "error Named
         * query has not been found: missing".
         */
        public void error(Throwable error) { got.add("error " + error.getMessage()); }
        public void notImplemented() { got.add("notImplemented"); }
        public void endOfStream() { got.add("end"); }
    }

    /**
     * Uses the five-argument constructor, whose last value selects the kind. run() is called on
     * the test thread, so anything the kind does not post elsewhere has already happened when this
     * returns.
     */
    static void run(Object extra, Object first, Object second, Object third, int kind) {
        new ObjectTaskRunnable(extra, first, second, third, kind).run();
    }

    /**
     * Builds a map from alternating key and value arguments. Keys must be Strings and the count
     * must be even, or the cast or kv[i + 1] throws. With no arguments it gives an empty map.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void errorReplyKinds() {
        // One recorder is shared across kinds 1, 8 and 20, wrapped or not, so the list shows that
        // all three reach the same error(code, message, details) callback.
        Answers r = new Answers();
        // The StringBuilder arrives as the details and prints by its text, so the empty builder
        // further down leaves a trailing space after "null".
        run(r, "BAD_LINK", "no route", new StringBuilder("path=/x"), 1);
        run(new i_2(r), "unknown_path", null, null, 8);
        run(new ResultHolder(r), "E20", "failed", 7, 20);
        run(r, "NO_LINK", null, new StringBuilder(), 1);
        // Map details print in HashMap's braces form, key=value.
        run(new i_2(r), "read_failed", "denied", map("uri", "content://x"), 8);
        run(new ResultHolder(r), "E21", null, null, 20);
        assertEquals(Arrays.asList("error BAD_LINK no route path=/x", "error unknown_path null null",
                "error E20 failed 7", "error NO_LINK null ", "error read_failed denied {uri=content://x}", "error E21 null null"), r.got);
    }

    @Test
    public void pluginBodies() throws Exception {
        UserMetadata metadata = new UserMetadata();
        // The four-argument constructor takes no kind. The second run replaces the session id, the
        // keys and the rollouts rather than merging them, as the assertion below shows.
        new ObjectTaskRunnable(metadata, "session-1", map(), Collections.emptyList()).run();
        new ObjectTaskRunnable(metadata, "session-2", map("k", "v"), Arrays.asList("r1")).run();
        assertEquals("session-2 {k=v} [r1]", metadata.getSessionId() + " " + metadata.getKeys() + " " + metadata.getRollouts());

        // Two documents with a = 1 and a = 2. "count" gives 2L, "sum:a" gives 1 + 2 = 3.0 as a
        // double, and kind 14's "average:a" gives 1.5.
        Query query = new Query(Arrays.asList(map("a", 1), map("a", 2)));
        TaskCompletionSource<Object> counted = new TaskCompletionSource<>();
        new ObjectTaskRunnable(new FirestoreClient(), query, Arrays.asList("count", "sum:a"), counted, 5).run();
        assertEquals(map("count", 2L, "sum:a", 3.0), counted.getValue());
        TaskCompletionSource<Object> unknown = new TaskCompletionSource<>();
        // An aggregate spec with an unknown prefix fails the task source with a message naming the
        // spec; it is not thrown.
        new ObjectTaskRunnable(new FirestoreClient(), query, Arrays.asList("median:a"), unknown, 5).run();
        assertEquals("Unknown aggregate: median:a", unknown.getFailure().getMessage());

        BluetoothBle ble = new BluetoothBle();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("10:20:30:40:50:01");
        UUID service = UUID.randomUUID(), characteristic = UUID.randomUUID();
        // Kind 6 records a notification setup per device address. The pair's first element is
        // whatever sat in the service position, which the second call confirms by swapping the two
        // UUIDs.
        run(ble, device, service, characteristic, 6);
        run(ble, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("10:20:30:40:50:02"), characteristic, service, 6);
        assertEquals(service, ble.getNotifying().get("10:20:30:40:50:01").getFirst());
        assertEquals(characteristic, ble.getNotifying().get("10:20:30:40:50:02").getFirst());

        List<String> converted = new ArrayList<>();
        // Kind 7 converts the input path and reports to the listener. On success it passes the
        // result's output path; on failure it passes the input path.
        run(new BmpConvert(), new ConvertResult("/out.bmp", true), (com.jieli.bmp_convert.OnConvertListener) (ok, path) -> converted.add(ok + " " + path), "/in.png", 7);
        run(new BmpConvert(), new ConvertResult(null, false), (com.jieli.bmp_convert.OnConvertListener) (ok, path) -> converted.add(ok + " " + path), "/in.png", 7);
        assertEquals(Arrays.asList("true /out.bmp", "false /in.png"), converted);

        FlutterLlamaPlugin llama = new FlutterLlamaPlugin();
        Answers llm = new Answers();
        File model = File.createTempFile("model", ".gguf");
        // The same Answers serves as both method result and event sink. Generating before
        // loadModel errors with NO_MODEL. After loading, "hello there" streams one success per
        // word, then the whole text as the final success.
        run(new MethodCall("generate", map("prompt", "hi")), llama, llm, llm, 9);
        run(new MethodCall("loadModel", map("modelPath", model.getPath())), llama, llm, llm, 9);
        run(new MethodCall("generate", map("prompt", "hello there")), llama, llm, llm, 9);
        assertEquals(Arrays.asList("error NO_MODEL No model loaded null", "success true", "success hello",
                "success there", "success hello there"), llm.got);

        FlutterFirebaseCorePlugin core = new FlutterFirebaseCorePlugin();
        GeneratedAndroidFirebaseCore.CoreFirebaseOptions options = new GeneratedAndroidFirebaseCore.CoreFirebaseOptions("key", "app", "proj");
        // Kind 11 registers the options under the given app name. A second name adds its own entry
        // beside the first.
        run(core, options, "secondary", new TaskCompletionSource<>(), 11);
        run(core, new GeneratedAndroidFirebaseCore.CoreFirebaseOptions("key2", "app2", "proj"), "third", new TaskCompletionSource<>(), 11);
        assertEquals(options, core.getApps().get("secondary"));
        assertEquals("app2", core.getApps().get("third").getAppId());

        FlutterFirebaseCrashlyticsPlugin crashlytics = new FlutterFirebaseCrashlyticsPlugin();
        TaskCompletionSource<Object> recorded = new TaskCompletionSource<>();
        // Kind 12 hands its work to the main-looper Handler, so the completion source is done only
        // after idling. Both calls are recorded, which puts the exception map at index 1.
        run(crashlytics, map("key", "user"), new Handler(Looper.getMainLooper()), new TaskCompletionSource<>(), 12);
        run(crashlytics, map("exception", "boom"), new Handler(Looper.getMainLooper()), recorded, 12);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorded.getComplete());
        assertEquals(map("exception", "boom"), crashlytics.getRecorded().get(1));

        GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp app = new GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp("[DEFAULT]");
        app.getNamedQueries().put("latest", Arrays.asList(map("a", 1)));
        Answers firestore = new Answers();
        // Kind 13 looks up the named query on the app. A hit answers with its documents as a list;
        // a miss reports through error(Throwable).
        run(app, "latest", firestore, new GeneratedAndroidFirebaseFirestore.PigeonGetOptions(), 13);
        run(app, "missing", firestore, new GeneratedAndroidFirebaseFirestore.PigeonGetOptions(), 13);
        // Kind 14 answers one list in spec order for the same two documents: count 2, then average
        // (1 + 2) / 2 = 1.5.
        new ObjectTaskRunnable(new AggregateQuery(query), GeneratedAndroidFirebaseFirestore.AggregateSource.SERVER,
                Arrays.asList("count", "average:a"), firestore, 14).run();
        assertEquals(Arrays.asList("success [{a=1}]", "error Named query has not been found: missing", "success [2, 1.5]"), firestore.got);

        EnvelopeFileObserverIntegration integration = new EnvelopeFileObserverIntegration();
        // Kind 15 runs once per path and the integration keeps only the last one, so "/outbox" is
        // what remains.
        for (String path : Arrays.asList("/cache/outbox", "/outbox")) run(integration, NoOpScopes.getInstance(), new SentryOptions(), path, 15);
        assertEquals("/outbox", integration.getObservedPath());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> drawn = new ArrayList<>();
        // Kind 16 arranges for the runnable to run after the window draws. Nothing is recorded
        // until the main looper is idled.
        run(activity.getWindow(), activity.getWindow().getCallback(), (Runnable) () -> drawn.add("drawn"), new BuildInfoProvider(), 16);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("drawn"), drawn);

        View view = new View(activity);
        view.setBackgroundColor(Color.RED);
        // Layout gives the view the 4x4 bounds that its red background fills.
        view.layout(0, 0, 4, 4);
        Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        CountDownLatch latch = new CountDownLatch(1);
        // Kind 17 draws the view into the canvas and counts the latch down once. Both results hold
        // as soon as run returns, with no idling.
        run(view, new Canvas(shot), NoOpLogger.getInstance(), latch, 17);
        assertEquals(0, latch.getCount());
        assertEquals(Color.RED, shot.getPixel(1, 1));
    }

    @Test
    public void messageSendAndBackgroundTask() {
        // The other side of the message: it answers the sum of the request's two numbers.
        Messenger adder = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
            // The reply code is the request code plus one, and the reply carries a + b. Keys
            // missing from the bundle read as 0.
            Message reply = Message.obtain(null, msg.what + 1);
            reply.getData().putInt("sum", msg.getData().getInt("a") + msg.getData().getInt("b"));
            // Messenger.send throws a checked exception that a Handler.Callback cannot declare, so
            // it is rethrown unchecked.
            try { msg.replyTo.send(reply); } catch (Exception e) { throw new IllegalStateException(e); }
            return true;
        }));
        Bundle numbers = new Bundle();
        numbers.putInt("a", 2);
        numbers.putInt("b", 3);
        List<String> replies = new ArrayList<>();
        app.messaging.ResultCallback onReply = (code, data) -> replies.add(code + " " + data.getInt("sum"));
        // Kind 18 sends the request through the paired messenger and routes the reply to onReply.
        // Code 7 with a=2, b=3 gives "8 5"; code 1 with an empty bundle gives "2 0". Replies
        // arrive only after idling.
        run(new PairHolder(adder), new RequestSender(), onReply, new RequestArgs(7, numbers), 18);
        run(new PairHolder(adder), new RequestSender(), onReply, new RequestArgs(1, new Bundle()), 18);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("8 5", "2 0"), replies);

        List<Object> errors = new ArrayList<>(), values = new ArrayList<>();
        TaskHolder holder = new TaskHolder(new Handler(Looper.getMainLooper()));
        app.result.MeasurementResult onError = errors::add, onValue = values::add;
        // Kind 19 runs the callable and posts its outcome to the holder's handler. 6 * 7 reaches
        // onValue as 42; a thrown exception reaches onError as the same instance.
        run(holder, (java.util.concurrent.Callable<Object>) () -> 6 * 7, onError, onValue, 19);
        IllegalStateException failure = new IllegalStateException("no source");
        run(holder, (java.util.concurrent.Callable<Object>) () -> { throw failure; }, onError, onValue, 19);
        assertTrue(values.isEmpty() && errors.isEmpty()); // outcomes come through the handler
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(42), values);
        assertEquals(Collections.singletonList(failure), errors);
    }

    @Test
    public void transportSchedulingAndResubmit() throws Exception {
        Backends backends = new Backends();
        backends.register("cct", new BackendImpl());
        // The store holds one event. The first cct event fills it, so the third, although its
        // backend is registered, fails as full.
        EventStore store = new EventStore(1);
        RequestHolder scheduler = new RequestHolder(backends, store);
        List<String> outcomes = new ArrayList<>();
        ScheduleCallback callback = e -> outcomes.add(e == null ? "scheduled" : e.getClass().getSimpleName() + ": " + e.getMessage());
        run(scheduler, new EventHolder("cct"), callback, new EventRecord("crash", Collections.emptyMap()), 3);
        // An unregistered backend is reported through the callback as IllegalArgumentException and
        // stores nothing.
        run(scheduler, new EventHolder("fcm"), callback, new EventRecord("ping", Collections.emptyMap()), 3);
        run(scheduler, new EventHolder("cct"), callback, new EventRecord("second", Collections.emptyMap()), 3);
        assertEquals(Arrays.asList("scheduled", "IllegalArgumentException: Transport backend 'fcm' is not registered",
                "IllegalStateException: Event store is full"), outcomes);
        // The stored pair is the backend name and the event. The event gains an "sdk-version"
        // metadata entry, expected to be 35, even though it was scheduled with an empty map.
        assertEquals("cct crash 35", store.getEvents().get(0).getFirst() + " " + store.getEvents().get(0).getSecond().getPayload()
                + " " + store.getEvents().get(0).getSecond().getMetadata().get("sdk-version"));

        SchedulerHolder holder = new SchedulerHolder();
        List<Object> results = new ArrayList<>();
        // Runs the task and then records whether it ran on the main looper, so each result is
        // followed by its thread check.
        java.util.concurrent.Executor onCaller = r -> { r.run(); results.add("on main " + (Looper.myLooper() == Looper.getMainLooper())); };
        // Submitted from a non-main thread, the request is posted to the main looper. join only
        // ensures that submit returned, so nothing has run yet.
        Thread other = new Thread(() -> holder.submit(new TaskRequest(() -> "from worker"), onCaller, results::add));
        other.start();
        other.join();
        assertTrue(results.isEmpty()); // posted to the main thread first
        // Submitted from main, the request runs at once. "from main" therefore precedes the
        // worker's posted request, which runs only on idle.
        holder.submit(new TaskRequest(() -> "from main"), onCaller, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("from main", "on main true", "from worker", "on main true"), results);
    }

    /** Robolectric's PdfRenderer needs the native PDF library; this one reads the pages' MediaBox sizes and paints them white. */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        final List<int[]> sizes = new ArrayList<>();

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            // The whole file is read into memory through the descriptor's stream.
            byte[] bytes;
            try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) { bytes = in.readAllBytes(); }
            // ISO-8859-1 maps every byte to one char, so decoding never fails on binary content.
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            // This header check is what makes the "not a pdf" input fail. Its message is the error
            // text the print job is expected to keep.
            if (!text.startsWith("%PDF-")) throw new IOException("file not in PDF format or corrupted");
            // Only the compact "/Type/Page/MediaBox[0 0 w h]" form is matched. Each match appends
            // a width and height in file order, which becomes page order.
            Matcher m = Pattern.compile("/Type/Page/MediaBox\\[0 0 (\\d+) (\\d+)\\]").matcher(text);
            while (m.find()) sizes.add(new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))});
        }

        /**
         * The page count is the number of MediaBox matches, so a file with the header but no match
         * reports zero pages.
         */
        @Implementation protected int getPageCount() { return sizes.size(); }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Page's constructor is not public, so it is called by reflection with the real
            // renderer. ShadowPdfPage's constructor then finds the page size by index.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ReflectionHelpers.ClassParameter.from(PdfRenderer.class, realRenderer),
                    ReflectionHelpers.ClassParameter.from(int.class, index));
        }

        /**
         * Robolectric fills this with the PdfRenderer that this shadow belongs to. openPage passes
         * it on so the page shadow can reach these sizes.
         */
        @org.robolectric.annotation.RealObject PdfRenderer realRenderer;

        @Implementation protected void close() {}
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPdfPage {
        /**
         * Width and height, taken from the renderer's list when the page opens.
         */
        int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // An index past the last MediaBox throws from the list.
            size = ((ShadowPdfRenderer) Shadow.extract(renderer)).sizes.get(index);
        }

        @Implementation protected int getWidth() { return size[0]; }
        @Implementation protected int getHeight() { return size[1]; }
        /**
         * Clip, transform and mode are ignored. Every pixel becomes white, which reads back as
         * ffffffff.
         */
        @Implementation protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) { bitmap.eraseColor(Color.WHITE); }
        @Implementation protected void close() {}
    }

    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfPage.class})
    public void pdfPagesRasterised() {
        // Two pages, 60x80 and 30x20, each declared in the compact MediaBox form that the shadow
        // matches.
        String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2>>endobj\n"
                + "3 0 obj<</Type/Page/MediaBox[0 0 60 80]/Parent 2 0 R>>endobj\n4 0 obj<</Type/Page/MediaBox[0 0 30 20]/Parent 2 0 R>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n";
        byte[] document = pdf.getBytes(StandardCharsets.ISO_8859_1);
        PrintHolder all = new PrintHolder(RuntimeEnvironment.getApplication());
        PrintHolder second = new PrintHolder(RuntimeEnvironment.getApplication());
        PrintHolder broken = new PrintHolder(RuntimeEnvironment.getApplication());
        // Kind 10 rasterises at a scale, and a null page list means all pages. At 2.0 the 60x80
        // page becomes 120x160, which takes 120 * 160 * 4 = 76800 bytes, and the 30x20 page
        // becomes 60x40 at 9600 bytes.
        run(all, document, null, 2.0, 10);
        // Only index 1 is listed, so just the 30x20 page is drawn, at 0.5: 15x10, taking 600
        // bytes.
        run(second, document, new ArrayList<>(Arrays.asList(1)), 0.5, 10);
        // Without the header, the job is marked done with the error recorded and no pages.
        run(broken, "not a pdf".getBytes(), null, 1.0, 10);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> pages = new ArrayList<>();
        for (PrintHolder job : Arrays.asList(all, second)) {
            for (kotlin.Triple<java.nio.ByteBuffer, Integer, Integer> page : job.getPages()) {
                // getInt(0) reads the first four bytes. A white pixel is all 0xff bytes, so it
                // prints ffffffff under either byte order.
                pages.add(page.getSecond() + "x" + page.getThird() + " " + page.getFirst().capacity() + " " + Integer.toHexString(page.getFirst().getInt(0)));
            }
            assertTrue(job.getDone() && job.getError() == null);
        }
        assertEquals(Arrays.asList("120x160 76800 ffffffff", "60x40 9600 ffffffff", "15x10 600 ffffffff"), pages);
        assertTrue(broken.getDone() && broken.getPages().isEmpty());
        assertEquals("file not in PDF format or corrupted", broken.getError());
    }
}

/*
 * Checks VariantHolder, one class whose constructor arguments choose its role. Those roles are an
 * rx observer wrapper, a SQL query with bound arguments, decode callbacks, a camera-session
 * wrapper below API 28, a camera closer, a codec factory, a sound-pool manager, a window-insets
 * listener, a long source, a constructor lookup, an extension loader, a camera state machine and
 * color-stop pairs. The tests run under Robolectric, which provides the camera, media-codec,
 * package and looper state. Tests that depend on the platform version set Build.VERSION.SDK_INT by
 * reflection and put it back to 35 in a finally block, so later tests see the default. Work posted
 * to the main looper only runs after idle(), so the tests call it before asserting.
 */
package app.holder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.media.AudioAttributes;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import androidx.camera.core.impl.F_2;
import androidx.camera.core.impl.M_2;
import androidx.camera.core.impl.CameraStateRegistry;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.MutableLiveData;
import app.media.MultiCallback;
import audio.AudioContext;
import camera2.CameraImpl;
import camera2.CaptureSession;
import cameracore.BasicStateError;
import cameracore.SimpleCameraState;
import codec.CodecAdapter;
import codec.CodecConfiguration;
import codec.ThreadedBufferEnqueuer;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonIOException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.signify.hue.flutterreactiveble.ble.RequestConnectionPrioritySuccess;
import common.BottomSheetInsetsState;
import compat.SessionHandlerHolder;
import decode.MarkableBufferedStream;
import disposables.CancelHandle;
import extractor.ContainerExtractor;
import io.reactivex.internal.operators.completable.g_2;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.*;
import java.util.concurrent.TimeUnit;
import layout.RelativePadding;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;
import query.ArgumentBinder;
import rx.ValueObserver;
import streams.ExceptionCapturingStream;

@RunWith(RobolectricTestRunner.class)
public class VariantHolderTest {
    /**
     * Records every callback in arrival order, so a test can check both the order and the kind of
     * each event.
     */
    static class Rec implements ValueObserver<Object> {
        final List<Object> events = new ArrayList<>();
        public void forwardValue(CancelHandle d) { events.add(d); }
        public void onSuccess(Object v) { events.add(v); }
        public void onError(Throwable e) { events.add(e); }
    }

    /**
     * The field initializer gives 7, so reading x proves a real constructor ran.
     */
    public static class Point { int x = 7; }

    /**
     * Public String constructor, so the extension loader can create it by reflection with one
     * argument.
     */
    public static class Extractor implements ContainerExtractor {
        final String name;
        public Extractor(String name) { this.name = name; }
    }

    /**
     * Drains pending main-looper work; camera callbacks and LiveData posts only run here.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test
    public void rxObserversForwardOrFail() {
        Rec rec = new Rec();
        List<Object> seen = new ArrayList<>();
        // The consumer throws for null, so a null success turns into an error with the message "no
        // value".
        functions.ValueConsumer<Object> consumer = v -> { if (v == null) throw new IllegalStateException("no value"); seen.add(v); };
        // Kind 7 runs the consumer on each success before forwarding it to rec, and passes the
        // cancel handle straight through.
        VariantHolder doOnSuccess = new VariantHolder(7, rec, new g_2(consumer));
        doOnSuccess.onSuccess("a");
        doOnSuccess.onSuccess(null);
        CancelHandle handle = new CancelHandle() {};
        doOnSuccess.forwardValue(handle);
        // Only "a" reached the consumer's list; the null went to rec as an error instead.
        assertEquals(Collections.singletonList("a"), seen);
        assertEquals("a", rec.events.get(0));
        assertEquals("no value", ((Throwable) rec.events.get(1)).getMessage());
        assertSame(handle, rec.events.get(2));

        Rec single = new Rec();
        // Kind 6 calls onComplete on the observer with a success built from the address "AA:01".
        new VariantHolder(6, single, new g_2(new com.signify.hue.flutterreactiveble.ble.l("AA:01"))).onComplete();
        new VariantHolder(6, single, new g_2(new com.signify.hue.flutterreactiveble.ble.l(null))).onComplete();
        assertEquals(new RequestConnectionPrioritySuccess("AA:01"), single.events.get(0));
        // When built with null, completion reports a NullPointerException with this message
        // instead of a success.
        assertEquals("The value supplied is null", ((NullPointerException) single.events.get(1)).getMessage());
    }

    @Test
    public void sqlQueryBindsItsArguments() {
        // Passing null creates an in-memory database that disappears on close.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (id INTEGER, name TEXT)");
        for (String row : new String[] {"1,'a'", "2,'b'", "3,'c'"}) db.execSQL("INSERT INTO t VALUES (" + row + ")");
        // The arguments bind in order: id > 1 and name <> 'b' leaves only "c".
        assertEquals(Arrays.asList("c"), names(db, new VariantHolder("SELECT name FROM t WHERE id > ? AND name <> ?", new Object[] {1, "b"})));
        // A query with no arguments binds nothing and returns every row in id order.
        assertEquals(Arrays.asList("a", "b", "c"), names(db, new VariantHolder("SELECT name FROM t ORDER BY id")));
        db.close();
    }

    private static List<String> names(SQLiteDatabase db, VariantHolder query) {
        // The cursor factory gets the compiled program before the cursor exists, so the holder
        // binds its arguments into it first.
        Cursor c = db.rawQueryWithFactory((d, driver, table, program) -> {
            query.dispatchEvent(binder(program));
            return new SQLiteCursor(driver, table, program);
        }, query.getText(), null, null);
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) out.add(c.getString(0));
        c.close();
        return out;
    }

    /**
     * Adapts SQLiteProgram to ArgumentBinder, one method per SQLite value type.
     */
    private static ArgumentBinder binder(SQLiteProgram p) {
        return new ArgumentBinder() {
            public void bindNull(int i) { p.bindNull(i); }
            public void bindLong(int i, long v) { p.bindLong(i, v); }
            public void bindDouble(int i, double v) { p.bindDouble(i, v); }
            public void bindString(int i, String v) { p.bindString(i, v); }
            public void bindBlob(int i, byte[] v) { p.bindBlob(i, v); }
        };
    }

    @Test
    public void decodeCallbacksRecycleOnErrorAndResetMark() throws Exception {
        List<Bitmap> pool = new ArrayList<>();
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // A readable stream captures no exception, so the bitmap is not handed back to the pool.
        new VariantHolder(0, null, new ExceptionCapturingStream(new ByteArrayInputStream(new byte[1]))).writeBitmap(pool::add, bitmap);
        assertTrue(pool.isEmpty());
        ExceptionCapturingStream failing = new ExceptionCapturingStream(new InputStream() {
            public int read() throws IOException { throw new IOException("truncated"); }
        });
        // The capturing stream swallows the IOException and reports end of stream (-1), keeping
        // the exception for later.
        assertEquals(-1, failing.read());
        try {
            // writeBitmap rethrows the captured exception, but first returns the bitmap to the
            // pool.
            new VariantHolder(0, null, failing).writeBitmap(pool::add, bitmap);
            fail();
        } catch (Exception e) {
            assertEquals("truncated", e.getMessage());
        }
        assertEquals(Collections.singletonList(bitmap), pool);

        MarkableBufferedStream stream = new MarkableBufferedStream(new byte[64]);
        // resetCursor sets the mark limit to the buffer length, 64 here.
        new VariantHolder(0, stream, null).resetCursor();
        assertEquals(64, stream.markLimit);
    }

    /**
     * Grants camera permission, registers camera "0" and opens it with a main-looper handler;
     * idle() delivers onOpened before the device is returned.
     */
    private CameraDevice openCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        CameraDevice[] device = new CameraDevice[1];
        manager.openCamera("0", new CameraDevice.StateCallback() {
            public void onOpened(CameraDevice d) { device[0] = d; }
            public void onDisconnected(CameraDevice d) {}
            public void onError(CameraDevice d, int error) {}
        }, new Handler(Looper.getMainLooper()));
        idle();
        return device[0];
    }

    @Test
    public void sessionBelowApi28UsesTheHandlerHolder() throws Exception {
        CameraDevice device = openCamera();
        CameraCaptureSession[] session = new CameraCaptureSession[1];
        Surface surface = new Surface(new SurfaceTexture(0));
        device.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
            public void onConfigured(CameraCaptureSession s) { session[0] = s; }
            public void onConfigureFailed(CameraCaptureSession s) {}
        }, new Handler(Looper.getMainLooper()));
        idle();
        Handler handler = new Handler(Looper.getMainLooper());
        android.hardware.camera2.CaptureRequest request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).build();
        // At the default SDK the target is the API 28 session wrapper, not a VariantHolder.
        assertTrue(new MultiCallback(session[0], handler).getTarget() instanceof cameracompat.SessionCompatApi28);
        // With SDK_INT at 27 the target becomes a VariantHolder whose second field carries the
        // handler it was given.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            VariantHolder holder = (VariantHolder) new MultiCallback(session[0], handler).getTarget();
            assertSame(handler, ((SessionHandlerHolder) holder.second).handler);
            // The request runs through the holder with an inline executor and returns id 1.
            int id = holder.startRepeatingRequest(request, Runnable::run, null);
            assertEquals(1, id);
        } finally {
            // Restores the SDK level and releases the surface even if an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
            surface.release();
        }
    }

    @Test
    public void cameraCloserClosesOnlyWhenNoSessionIsLeft() throws Exception {
        CameraImpl camera = new CameraImpl("0");
        camera.cameraDevice = openCamera();
        CaptureSession first = new CaptureSession(), second = new CaptureSession();
        camera.openSessions.addAll(Arrays.asList(first, second));
        camera.state = 1; // ordinal 0: stays open
        // Each success removes that session from openSessions; with state 1 the device stays open.
        new VariantHolder(0, first, camera).onSuccess(null);
        assertNotNull(camera.cameraDevice);
        camera.state = 8; // ordinal 7 without an error: stays open
        new VariantHolder(0, second, camera).onSuccess(null);
        assertNotNull(camera.cameraDevice);
        // With an error code set and second added back, its removal empties the set, so the device
        // is closed and nulled.
        camera.errorCode = 3;
        camera.openSessions.add(second);
        new VariantHolder(0, second, camera).onSuccess(null);
        assertNull(camera.cameraDevice);
        assertTrue(camera.openSessions.isEmpty());
    }

    @Test
    public void codecFactoryPicksTheEnqueuerBySdk() throws Exception {
        List<Integer> flags = new ArrayList<>();
        ShadowMediaCodec.addDecoder("c2.test.decoder", new ShadowMediaCodec.CodecConfig(64, 64, new ShadowMediaCodec.CodecConfig.Codec() {
            public void process(java.nio.ByteBuffer in, java.nio.ByteBuffer out) {}
            public void onConfigured(MediaFormat f, Surface s, android.media.MediaCrypto c, int flag) {
                // The fake decoder rejects more than 8 channels, so the 12-channel config fails
                // during configure and adds no flag.
                if (f.containsKey(MediaFormat.KEY_CHANNEL_COUNT) && f.getInteger(MediaFormat.KEY_CHANNEL_COUNT) > 8) throw new IllegalStateException("too many channels");
                flags.add(flag);
            }
        }));
        android.media.MediaCodecInfo info = MediaCodecInfoBuilder.newBuilder().setName("c2.test.decoder").build();
        CodecConfiguration config = new CodecConfiguration(info, new media.TrackFormat("audio/mp4a-latm"), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), null, null);
        // At the default SDK the factory uses MultiCallback as the enqueuer.
        CodecAdapter direct = new VariantHolder(1).createCodec(config);
        assertTrue(direct.enqueuer instanceof MultiCallback);
        direct.release();
        try {
            new VariantHolder(1).createCodec(new CodecConfiguration(info, config.format, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 12), null, null));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("too many channels", e.getMessage());
        }
        // At SDK 33 the factory uses ThreadedBufferEnqueuer instead.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        try {
            CodecAdapter threaded = new VariantHolder(1).createCodec(config);
            assertTrue(threaded.enqueuer instanceof ThreadedBufferEnqueuer);
            threaded.release();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // Only the two successful configures recorded flags: 4 from the default-SDK codec, then 0
        // from the SDK 33 one.
        assertEquals(Arrays.asList(4, 0), flags);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void soundPoolManagerKeepsOnePoolPerAttributes() {
        List<String> log = new ArrayList<>();
        // Each newly created pool writes one log line through the given sink.
        VariantHolder manager = new VariantHolder(log::add);
        AudioContext media = new AudioContext(AudioAttributes.USAGE_MEDIA, AudioAttributes.CONTENT_TYPE_MUSIC);
        manager.createSoundPool(media);
        // Attributes equal to the first ones reuse the existing pool, so three calls create only
        // two pools and two log lines.
        manager.createSoundPool(new AudioContext(AudioAttributes.USAGE_MEDIA, AudioAttributes.CONTENT_TYPE_MUSIC));
        manager.createSoundPool(new AudioContext(AudioAttributes.USAGE_GAME, AudioAttributes.CONTENT_TYPE_SONIFICATION));
        assertEquals(2, ((Map<AudioAttributes, ?>) manager.second).size());
        assertEquals(2, log.size());
        assertTrue(log.get(0).startsWith("Create SoundPool with"));
    }

    @Test
    public void insetsListenerPadsByLayoutDirection() {
        // Without RTL support in the app, an RTL layout direction would have no effect.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_SUPPORTS_RTL;
        for (int dir : new int[] {View.LAYOUT_DIRECTION_LTR, View.LAYOUT_DIRECTION_RTL}) {
            BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();
            // Only left and bottom padding and left and top margin follow the insets; the right
            // margin stays 0.
            behavior.paddingBottomSystemWindowInsets = behavior.paddingLeftSystemWindowInsets = behavior.marginLeftSystemWindowInsets = behavior.marginTopSystemWindowInsets = true;
            View view = new View(RuntimeEnvironment.getApplication());
            view.setLayoutDirection(dir);
            view.setLayoutParams(new ViewGroup.MarginLayoutParams(10, 10));
            // System bars are left 24, top 10, right 6, bottom 30; mandatory gestures are bottom
            // 20.
            WindowInsets insets = new WindowInsets.Builder()
                    .setInsets(WindowInsets.Type.systemBars(), Insets.of(24, 10, 6, 30))
                    .setInsets(WindowInsets.Type.mandatorySystemGestures(), Insets.of(0, 0, 0, 20)).build();
            WindowInsetsCompat compat = new WindowInsetsCompat(insets);
            assertSame(compat, new VariantHolder(0, new BottomSheetInsetsState(behavior, true), new RelativePadding(8, 0, 16, 5)).onApplyWindowInsets(view, compat));
            // Left padding is the left inset plus the relative start or end: LTR gives 24+8=32,
            // RTL gives 24+16=40.
            assertEquals(dir == View.LAYOUT_DIRECTION_LTR ? 32 : 40, view.getPaddingLeft());
            // Bottom padding is 5+30=35, the same in both directions.
            assertEquals(35, view.getPaddingBottom());
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            assertEquals(24, lp.leftMargin);
            assertEquals(10, lp.topMargin);
            assertEquals(0, lp.rightMargin);
            assertEquals(10, behavior.insetTop);
            assertEquals(20, behavior.gestureInsetBottom);
            // The behavior keeps the top inset (10) and the gesture bottom inset (20), and its
            // peek height becomes 20.
            assertEquals(20, behavior.calculatedPeekHeight);
        }
    }

    @Test
    public void longSourceConvertsReadingsToLong() {
        com.google.android.libraries.vision.visionkit.pipeline.alt.b_2 source = new com.google.android.libraries.vision.visionkit.pipeline.alt.b_2(0);
        // The mapper doubles each raw reading, so successive readCounter calls give 2 and then 4.
        VariantHolder doubled = new VariantHolder(0, new com.signify.hue.flutterreactiveble.channelhandlers.c_2(v -> 2 * (Long) v), source);
        assertEquals(2L, doubled.readCounter());
        assertEquals(4L, doubled.readCounter());
        // readLongValue doubles the elapsed-realtime clock, which Robolectric keeps still within
        // the test.
        assertEquals(2 * android.os.SystemClock.elapsedRealtime(), doubled.readLongValue());
        try {
            // The mapper's result is cast to Long, so a mapper returning a String fails with
            // ClassCastException.
            new VariantHolder(0, new com.signify.hue.flutterreactiveble.channelhandlers.c_2(String::valueOf), source).readCounter();
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void constructorLookupBuildsByType() {
        Map<Object, Object> creators = new HashMap<>();
        VariantHolder lookup = new VariantHolder(1, creators, new ArrayList<>());
        // With no creator registered, the type's no-argument constructor runs, so x is 7.
        assertEquals(7, ((Point) construct(lookup, Point.class)).x);
        // Collection and map interfaces map to default implementations: List to ArrayList,
        // SortedSet to TreeSet.
        assertTrue(construct(lookup, List.class) instanceof ArrayList);
        assertTrue(construct(lookup, SortedSet.class) instanceof TreeSet);
        // Maps with String keys get LinkedTreeMap; other key types get LinkedHashMap.
        assertTrue(construct(lookup, TypeToken.getParameterized(Map.class, String.class, Integer.class).getType()) instanceof LinkedTreeMap);
        assertTrue(construct(lookup, TypeToken.getParameterized(Map.class, Integer.class, String.class).getType()) instanceof LinkedHashMap);
        // An EnumSet type gives an empty set of its element enum.
        assertEquals(EnumSet.noneOf(TimeUnit.class), construct(lookup, TypeToken.getParameterized(EnumSet.class, TimeUnit.class).getType()));
        // Integer has no no-argument constructor, yet an instance holding 0 comes back.
        assertEquals(Integer.valueOf(0), construct(lookup, Integer.class));
        try {
            // Interfaces with no default implementation fail with JsonIOException.
            construct(lookup, Runnable.class);
            fail();
        } catch (JsonIOException e) {
            assertTrue(e.getMessage().startsWith("Interfaces can't be instantiated!"));
        }
        // A registered entry is used before any other strategy, so a String instead of a creator
        // fails with ClassCastException.
        creators.put(Point.class, "creator");
        try {
            construct(lookup, Point.class);
            fail();
        } catch (ClassCastException expected) {
        }
        // toString shows the creator map.
        assertEquals(creators.toString(), lookup.toString());
    }

    private static Object construct(VariantHolder lookup, java.lang.reflect.Type type) {
        return lookup.createConstructor(new typeinfo.TypeInfo<>(type)).construct();
    }

    @Test
    public void extensionLoaderLoadsOnceMissingAndWrapsErrors() {
        // The supplier gives the constructor that newExtractor invokes with its arguments.
        VariantHolder loader = new VariantHolder(() -> Extractor.class.getConstructor(String.class));
        assertEquals("mp4", ((Extractor) loader.newExtractor("mp4")).name);
        try {
            // An argument of the wrong type is wrapped in IllegalStateException.
            loader.newExtractor(1);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Unexpected error creating extractor", e.getMessage());
        }
        int[] calls = new int[1];
        VariantHolder missing = new VariantHolder(() -> { calls[0]++; throw new ClassNotFoundException("flac"); });
        // ClassNotFoundException gives null, and the result is kept, so the supplier runs once
        // across two calls.
        assertNull(missing.newExtractor());
        assertNull(missing.newExtractor());
        assertEquals(1, calls[0]);
        try {
            // Any other reflective failure is wrapped in a RuntimeException with this message.
            new VariantHolder(() -> { throw new NoSuchMethodException("init"); }).newExtractor();
            fail();
        } catch (RuntimeException e) {
            assertEquals("Error instantiating extension", e.getMessage());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cameraStateMachinePostsOnlyChangedStates() {
        CameraStateRegistry registry = new CameraStateRegistry();
        VariantHolder machine = new VariantHolder(registry);
        MutableLiveData<Object> live = (MutableLiveData<Object>) machine.second;
        idle();
        // After idle the state machine has posted its initial state, 5 with no error.
        assertEquals(new SimpleCameraState(5, null), live.getValue());
        machine.updateCameraState(F_2.OPENING, null);
        idle();
        machine.updateCameraState(F_2.OPENING, null);
        idle();
        // Repeating OPENING posts nothing, so the version stays at 2: the initial post plus one
        // change.
        assertEquals(new SimpleCameraState(2, null), live.getValue());
        assertEquals(2, live.version);
        registry.mCameraStates.put("1", new M_2(F_2.CLOSING));
        machine.updateCameraState(F_2.PENDING_OPEN, null);
        idle();
        // While another camera in the registry is CLOSING, PENDING_OPEN maps to the current state
        // 2, so no post is made.
        assertEquals(new SimpleCameraState(2, null), live.getValue());
        registry.mCameraStates.put("1", new M_2(F_2.OPEN));
        machine.updateCameraState(F_2.PENDING_OPEN, null);
        idle();
        // Once that camera is OPEN, PENDING_OPEN maps to 1, the third post.
        assertEquals(new SimpleCameraState(1, null), live.getValue());
        BasicStateError fatal = new BasicStateError(8);
        machine.updateCameraState(F_2.OPEN, fatal);
        idle();
        // A fatal error maps to state 5 and carries the error, giving four posts in total.
        assertEquals(new SimpleCameraState(5, fatal), live.getValue());
        assertEquals(4, live.version);
    }

    @Test
    public void colorStopsAndSlotPairs() {
        // Stops are cut to the number of colors, so two colors keep only 0 and 0.25.
        VariantHolder stops = new VariantHolder(new ArrayList<>(Arrays.asList(1, 2)), new ArrayList<>(Arrays.asList(0f, 0.25f, 1f)));
        assertArrayEquals(new int[] {1, 2}, (int[]) stops.first);
        assertArrayEquals(new float[] {0f, 0.25f}, (float[]) stops.second, 0f);
        // Colors given without stops get evenly spaced stops: three colors give 0, 0.5 and 1.
        assertArrayEquals(new float[] {0f, 0.5f, 1f}, (float[]) new VariantHolder(1, 2, 3).second, 0f);
        assertArrayEquals(new int[] {4, 5}, (int[]) new VariantHolder(4, 5).first);
        try {
            // Fewer stops than colors fail with IndexOutOfBoundsException.
            new VariantHolder(new ArrayList<>(Arrays.asList(1, 2)), new ArrayList<>(Collections.singletonList(0f)));
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
        // With a byte argument the integer picks what the holder creates: 2 gives a Rect in first,
        // 3 an AtomicLong, and 11 fills second.
        assertTrue(new VariantHolder(2, (byte) 0).first instanceof Rect);
        assertTrue(new VariantHolder(11, (byte) 0).second instanceof androidx.collection.f_2);
        assertTrue(new VariantHolder(3, (byte) 0).first instanceof java.util.concurrent.atomic.AtomicLong);
    }
}

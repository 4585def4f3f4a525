/*
 * Tests BLE client assembly and the observable and mapper kinds behind it. BleClientProvider
 * builds a fresh BleClientImpl from suppliers on every get, reading the shared adapter holder at
 * that moment, and finalize shuts down the client's executors. ResultMapper and DeferredObservable
 * each switch on an int kind. The run helper subscribes a Recorder and reads its events at once,
 * so it only suits kinds that signal on the subscribing thread. The broadcast-driven kind 0 is
 * instead checked by polling and idling the main looper.
 */
package ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Looper;
import bluetooth.AdapterHolder;
import bluetooth.BluetoothContext;
import bluetooth.ContextAccess;
import bluetooth.LocationChecker;
import bluetooth.LocationManagerWrapper;
import bluetooth.StateWrapper;
import checks.ValueHolder;
import connection.ConnectionFactory;
import devices.DeviceCache;
import devices.DeviceScheduler;
import devices.SettingsService;
import factories.CachedSource;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.schedulers.C_2;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import reactive.CompletableStream;
import reactive.StateObservable;
import reactive.StreamObserver;
import reactive.StreamOnSubscribe;
import reactive.StreamSource;
import scan.ScanStep;
import scanner.BleScanner;

@RunWith(RobolectricTestRunner.class)
public class BleClientTest {
    /** Records a stream: items as they are, "error: <message>" and "done". */
    public static final class Recorder implements StreamObserver {
        /**
         * A copy-on-write list, because signals may arrive on other threads while the test reads
         * the list.
         */
        public final List<Object> events = new CopyOnWriteArrayList<>();

        public void onSubscribe(Object d) {
        }

        public void onNext(Object value) {
            events.add(value);
        }

        public void onError(Throwable error) {
            events.add("error: " + error.getMessage());
        }

        public void onComplete() {
            events.add("done");
        }

        /**
         * Polls every 10 ms, up to 500 times, until the count is reached. It returns the list even
         * if fewer events came, leaving the shortfall to the caller's assertions.
         */
        public List<Object> await(int count) throws InterruptedException {
            for (int i = 0; i < 500 && events.size() < count; i++) Thread.sleep(10);
            return events;
        }
    }

    /**
     * Returns the recorded events right after subscribe, without waiting.
     */
    static List<Object> run(Object payload, int kind) {
        Recorder recorder = new Recorder();
        new DeferredObservable(payload, kind).subscribe(recorder);
        return recorder.events;
    }

    @Test
    public void providerBuildsClientThatAnswersDevicesAndShutsDown() throws Throwable {
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        // A one-slot array, so the test can swap the adapter later: the adapter supplier reads
        // slot 0 each time the provider builds a client.
        AdapterHolder[] holder = {new AdapterHolder(adapter)};
        int[] permissionReads = {0};
        ExecutorService executor = Executors.newSingleThreadExecutor();
        ExecutorService callbacks = Executors.newSingleThreadExecutor();
        C_2 scheduler = new C_2(C_2.daemon("test"));
        // Every collaborator is passed as a supplier. Cached sources wrap the parts that are meant
        // to be built once.
        BleClientProvider provider = new BleClientProvider(() -> new BluetoothContext() {}, () -> holder[0],
                () -> new BleScanner() {}, new CachedSource(() -> new DeferredObservable(new Object[0], 7)),
                () -> new LocationChecker() {}, () -> ++permissionReads[0], () -> new ConnectionFactory(holder[0]),
                () -> new DeviceCache() {}, () -> new DeviceScheduler() {}, new CachedSource(() -> new ResultMapper(1)),
                () -> new StateObservable() {}, () -> new ClientResources(executor, scheduler, callbacks),
                () -> new SettingsService() {}, () -> new LocationManagerWrapper() {}, () -> new ContextAccess() {});
        BleClientImpl client = (BleClientImpl) provider.get();
        assertEquals("AA:BB:CC:DD:EE:FF", client.getDevice("AA:BB:CC:DD:EE:FF").device.getAddress());
        assertEquals("00:11:22:33:44:55", client.getDevice("00:11:22:33:44:55").device.getAddress());
        // The permission source is read only when asked for, and once.
        assertEquals(0, permissionReads[0]);
        // The first get reads the permission source once, and the second get returns that cached
        // value, so the read count is 1 when checked.
        client.permissionChecker.get();
        assertEquals(1, client.permissionChecker.get());
        // Each provider get builds a new client rather than reusing the first.
        assertNotSame(client, provider.get());
        // finalize shuts down the work executor, the callback executor and the scheduler's
        // executor together.
        client.finalize();
        assertTrue(executor.isShutdown() && callbacks.isShutdown() && scheduler.executor.isShutdown());

        // With no adapter, building still succeeds, but asking for a device throws
        // UnsupportedOperationException.
        holder[0] = new AdapterHolder(null);
        BleClientImpl noAdapter = (BleClientImpl) provider.get();
        assertThrows(UnsupportedOperationException.class, () -> noAdapter.getDevice("AA:BB:CC:DD:EE:FF"));
    }

    @Test
    public void mapperKindsComputeTheirResults() {
        // Kind 0 gives a maybe of scan step 1; observable kind 2 turns it into one item and the end.
        List<Object> maybe = run(new ResultMapper(0).apply(new ClientState() {}), 2);
        assertEquals(1, ((ScanStep) maybe.get(0)).step);
        assertEquals("done", maybe.get(1));
        assertEquals("on", new ResultMapper(1).apply(new StateWrapper("on")));
        // Kind 5 maps a connection event to a map of device id and state, where CONNECTED becomes
        // 2.
        assertEquals(Map.of("deviceId", "AA", "connectionState", 2),
                new ResultMapper(5).apply(new ConnectionEvent("AA", ConnectionState.CONNECTED)));
        // Kind 1 casts its input to StateWrapper, so any other type fails with ClassCastException.
        assertThrows(ClassCastException.class, () -> new ResultMapper(1).apply("not a state"));
    }

    @Test
    public void observableKindsEmitWhatTheyCompute() throws Exception {
        StreamSource ab = o -> {
            o.onSubscribe(null);
            o.onNext("a");
            o.onNext("b");
            o.onComplete();
        };
        StreamSource silent = o -> o.onSubscribe(null);
        // Kind 1 over a completable stream drops items and forwards only completion.
        assertEquals(List.of("done"), run((CompletableStream) o -> {
            o.onNext("ignored");
            o.onComplete();
        }, 1));
        // Amb: the first source to signal wins; a null source fails before any is subscribed.
        assertEquals(List.of("a", "b", "done"), run(List.of(silent, ab), 3));
        assertEquals(List.of("a", "b", "done"), run(List.of(ab), 3));
        // An empty source list completes at once with nothing emitted.
        assertEquals(List.of("done"), run(List.of(), 3));
        assertEquals(List.of("error: One of the sources is null"), run(Arrays.asList(ab, null), 3));
        // Kind 4 stops forwarding after onComplete, so the trailing 2 never arrives.
        assertEquals(List.of(1, "done"), run((StreamOnSubscribe) e -> {
            e.onNext(1);
            e.onComplete();
            e.onNext(2);
        }, 4));
        // An exception thrown while emitting becomes onError with that exception's message.
        assertEquals(List.of("error: broken"), run((StreamOnSubscribe) e -> {
            throw new IOException("broken");
        }, 4));
        // Kind 5 subscribes to whatever source the callable returns. A null return is reported as
        // an error instead of a crash.
        assertEquals(List.of("a", "b", "done"), run((Callable) () -> ab, 5));
        assertEquals(List.of("error: null ObservableSource supplied"), run((Callable) () -> null, 5));
        // Kind 6 with a throwable emits that error. With a null value it still signals exactly one
        // event.
        assertEquals(List.of("error: boom"), run(new ValueHolder(new IOException("boom")), 6));
        assertEquals(1, run(new ValueHolder(null), 6).size());
        assertEquals(List.of("x", "y", "done"), run(new Object[] {"x", "y"}, 7));
        // Kind 7 emits array items in order and stops with an error at the first null, after "x"
        // has already gone out.
        assertEquals(List.of("x", "error: The element at index 1 is null"), run(new Object[] {"x", null}, 7));
        assertEquals(List.of("a", "b", "done"), run(ab, 8));
        assertEquals(List.of("s", "done"), run(new SingleFromCallable(() -> "s", 0), 9));
        // Kind 9 turns a single's value into one item and completion, and a null value into an
        // error.
        assertEquals(List.of("error: The callable returned a null value"), run(new SingleFromCallable(() -> null, 0), 9));

        // Kind 0 from a context: the adapter states broadcast while subscribed.
        Application app = RuntimeEnvironment.getApplication();
        Recorder states = new Recorder();
        new DeferredObservable(app).subscribe(states);
        Intent change = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        // Subscribing may register the state receiver on another thread, so the test waits until a
        // receiver for the intent exists before broadcasting.
        for (int i = 0; i < 500 && !shadowOf(app).hasReceiverForIntent(change); i++) Thread.sleep(10);
        app.sendBroadcast(change);
        app.sendBroadcast(new Intent(change).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // Broadcasts are delivered on the main looper, so idling it delivers both. The recorded
        // items are the EXTRA_STATE ints, in send order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_ON), states.events);
    }
}

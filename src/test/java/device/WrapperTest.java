/*
 * Checks Wrapper, whose constructor arguments and kind number choose what it builds or forwards
 * to. Factory kinds return connection, discovery, service, checker and store objects, and one
 * reactive kind answers a state checker differently by API level. Other Wrapper instances drive a
 * GATT connection, audio attributes and muting, JPEG trimming, stream requests, recorder and
 * encoder failure callbacks, and cue timing. Each test builds the real collaborators, calls one
 * Wrapper method and reads their fields back, with Bluetooth, audio and build values supplied by
 * Robolectric's shadows.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import androidx.appcompat.widget.p1_2;
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;
import androidx.media.AudioAttributesImplApi21;
import app.dispatch.IntTracker;
import audio.AudioSettings;
import ble.BleClientTest.Recorder;
import ble.ClientHolder;
import ble.ClientWrapper;
import ble.ConnectionParams;
import ble.ConnectionSetup;
import ble.ConnectionState;
import ble.ServicesProvider;
import common.DeviceArrayUtils;
import connection.DefaultOperation;
import connection.Discovery;
import connection.DiscoveryOperation;
import connection.GattSession;
import connection.TimeoutController;
import context.ContextProvider;
import deps.Dependency;
import diagnostics.StateRelay;
import encoder.EncoderSession;
import inject.InstanceProvider;
import io.reactivex.internal.operators.observable.AbstractObservableWithUpstream;
import io.reactivex.internal.operators.single.c_2;
import io.reactivex.internal.schedulers.C_2;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import modules.DiscoveryProvider;
import operation.ConnectOperation;
import operation.TimeoutSpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;
import providers.LazyProvider;
import reactive.EventStream;
import reactive.StreamSource;
import recording.VideoRecorder;
import rpc.RequestHeaders;
import runtime.AudioPlayer;
import runtime.Environment;
import services.ServiceCache;
import services.ServiceLoader;
import schedulers.AppSchedulers;
import storage.StoreConfig;
import store.Channel;
import store.LocalStore;
import store.StoreManager;
import support.DefaultChecker;
import support.StateChecker;
import time.TimeSource;
import transport.ClientStream;

@RunWith(RobolectricTestRunner.class)
public class WrapperTest {
    @Test
    public void factoriesAndStreamKindsBuildTheirObjects() throws Exception {
        Object client = new Object(), options = new Object();
        // Kinds 3 and 4 wrap the supplied client, or the client with its options, into new objects
        // that keep the same references.
        assertSame(client, ((ClientWrapper) new Wrapper(new ClientHolder(client), 3).get()).client);
        ConnectionSetup setup = (ConnectionSetup) new Wrapper(new ConnectionParams(client, options), 4).get();
        assertTrue(setup.client == client && setup.options == options);
        Discovery discovery = new Discovery() {};
        // Kind 12 wraps whatever discovery the provider returns; kind 13 yields a DefaultOperation
        // even though its provider returns null.
        assertSame(discovery, ((DiscoveryOperation) new Wrapper((DiscoveryProvider) () -> discovery, 12).get()).discovery);
        assertTrue(new Wrapper((InstanceProvider) () -> null, 13).get() instanceof DefaultOperation);
        ServiceCache cache = new ServiceCache() {};
        // Kind 22 pairs the provider's cache with the app's default scheduler.
        ServiceLoader loader = (ServiceLoader) new Wrapper((ServicesProvider) () -> cache, 22).get();
        assertTrue(loader.cache == cache && loader.scheduler == AppSchedulers.defaultScheduler);
        assertTrue(new Wrapper((InstanceProvider) () -> null, 0).get() instanceof DefaultChecker);
        Environment environment = new Environment() {};
        TimeSource time = new TimeSource() {};
        // create() for kind 26 builds a LocalStore from the config's environment and time source.
        LocalStore local = (LocalStore) new Wrapper(new StoreConfig(environment, time), 26).create();
        assertTrue(local.environment == environment && local.timeSource == time);
        Dependency dependency = new Dependency() {};
        Channel channel = new Channel() {};
        // Kind 0 create() takes the dependency, the channel and the time source out of the seven
        // arguments; the nulls are not read by these checks.
        StoreManager manager = (StoreManager) new Wrapper(new p1_2(dependency, null, null, null, null, channel, time), 0).create();
        assertTrue(manager.first == dependency && manager.secondChannel == channel && manager.timeSource == time);

        // Kind 2: the checker's answer on the worker scheduler from API 23, just(true) below.
        Recorder checked = new Recorder();
        ((AbstractObservableWithUpstream) new Wrapper((LazyProvider) () -> (StateChecker) () -> false, 2).get()).subscribe(checked);
        // await(2) blocks until both the value and the completion have arrived before comparing.
        assertEquals(List.of(false, "done"), checked.await(2));
        int sdk = Build.VERSION.SDK_INT;
        // The real level is saved first and restored right after subscribing, so only this
        // subscription sees level 22.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        Recorder old = new Recorder();
        ((AbstractObservableWithUpstream) new Wrapper((LazyProvider) () -> (StateChecker) () -> false, 2).get()).subscribe(old);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        // Read without await: below API 23 the value and completion are expected to be recorded by
        // the time subscribe returns.
        assertEquals(List.of(true, "done"), old.events);

        TimeoutController controller = new TimeoutController();
        Recorder timeouts = new Recorder();
        controller.timeouts.subscribe(timeouts);
        // A Wrapper around the controller turns an accepted operation into a TimeoutSpec on the
        // controller's timeouts stream, expected here with timeout 20.
        new Wrapper(controller).accept("op");
        assertEquals(20L, ((TimeoutSpec) timeouts.events.get(0)).timeout);
        Wrapper tracker = new Wrapper(10);
        // Only the call with the flag set reaches the IntTracker target, so its values hold 5 and
        // not 6.
        tracker.forwardIfEnabled(5, true);
        tracker.forwardIfEnabled(6, false);
        assertEquals(List.of(5), List.copyOf(((IntTracker) tracker.target).getValues()));
        // bufferUpstream merges the sources the upstream emits and drops the rest.
        StreamSource ab = o -> {
            o.onNext("a");
            o.onNext("b");
            o.onComplete();
        };
        Recorder merged = new Recorder();
        new Wrapper(null, 0).bufferUpstream((EventStream) o -> {
            o.onNext(ab);
            o.onNext("not a source");
            o.onNext(ab);
            o.onComplete();
        }).subscribe(merged);
        // Each copy of ab is subscribed in turn, and completion follows only after the upstream
        // completes.
        assertEquals(List.of("a", "b", "a", "b", "done"), merged.events);
    }

    @Test
    public void connectGattHandsOnTheConnection() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        // CopyOnWriteArrayList accepts adds from any thread while the test thread reads the list.
        List<Object> states = new CopyOnWriteArrayList<>();
        Recorder[] results = {new Recorder(), new Recorder()};
        BluetoothDevice[] devices = {manager.getAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF"),
                manager.getAdapter().getRemoteDevice("00:11:22:33:44:55")};
        ConnectOperation[] operations = new ConnectOperation[2];
        for (int i = 0; i < 2; i++) {
            GattSession session = new GattSession(new C_2(C_2.daemon("gatt")));
            operations[i] = new ConnectOperation(session, new StateRelay(states::add), new ContextProvider(context), devices[i], false);
            // connectGatt starts each connection, reporting CONNECTING through the relay, and
            // results[i] receives that device's outcome.
            new Wrapper(operations[i], 0).connectGatt(new c_2(results[i]));
        }
        assertEquals(List.of(ConnectionState.CONNECTING, ConnectionState.CONNECTING), states);
        shadowOf(devices[0]).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // A successful connection emits the same BluetoothGatt that the operation keeps in its
        // holder.
        assertEquals(List.of(operations[0].gattHolder.reference.get()), results[0].await(1));
        assertTrue(results[0].events.get(0) instanceof BluetoothGatt);
        // A failed connection ends the emitter with its error.
        shadowOf(devices[1]).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(List.of("error: GATT connection failed with status 133"), results[1].await(1));
    }

    @Test
    public void audioAttributesPerApiLevelAndMute() {
        // Wrapper(7) builds API 21 attributes; usage 16 is expected to come out as 12, while
        // USAGE_ALARM passes through unchanged.
        assertEquals(12, ((AudioAttributesImplApi21) new Wrapper(7).setUsage(16).buildAttributes()).audioAttributes.getUsage());
        assertEquals(AudioAttributes.USAGE_ALARM,
                ((AudioAttributesImplApi21) new Wrapper(7).setUsage(AudioAttributes.USAGE_ALARM).buildAttributes()).audioAttributes.getUsage());
        // The base settings apply on every level; from API 29 and 32 the capture and spatial defaults are added.
        AudioSettings settings = new AudioSettings(AudioAttributes.CONTENT_TYPE_SPEECH, AudioAttributes.FLAG_AUDIBILITY_ENFORCED, AudioAttributes.USAGE_MEDIA);
        // The level is set through DeviceArrayUtils.sdkInt, at 28 and then at the current SDK
        // level.
        for (int level : new int[] {28, Build.VERSION.SDK_INT}) {
            DeviceArrayUtils.sdkInt = level;
            AudioAttributes built = (AudioAttributes) new Wrapper(settings).target;
            assertEquals(AudioAttributes.CONTENT_TYPE_SPEECH, built.getContentType());
            assertEquals(AudioAttributes.USAGE_MEDIA, built.getUsage());
            // Flags are masked because the built attributes may carry more flags than the one
            // requested.
            assertEquals(AudioAttributes.FLAG_AUDIBILITY_ENFORCED, built.getFlags() & AudioAttributes.FLAG_AUDIBILITY_ENFORCED);
            assertEquals(AudioAttributes.ALLOW_CAPTURE_BY_ALL, built.getAllowedCapturePolicy());
        }
        AudioManager am = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        Wrapper player = new Wrapper(new AudioPlayer(am, AudioManager.STREAM_MUSIC), 0);
        // applyMute acts on the stream the AudioPlayer was built with; muting and then unmuting
        // shows both directions.
        player.applyMute(true);
        assertTrue(am.isStreamMute(AudioManager.STREAM_MUSIC));
        player.applyMute(false);
        assertFalse(am.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void jpegTrimmedAfterEndOfImageOnQuirkDevices() {
        byte[] jpeg = {-1, -40, -1, -32, 0, 4, 0, 0, -1, -38, 0, 2, 17, -1, -39, 0, 0};
        byte[] noEnd = {-1, -40, -1, -38, 0, 2, 17, 18, 0};
        // Without a quirk, and with a quirk on a device it does not match, the offset is 17, the
        // whole array.
        assertEquals(17, new Wrapper(0).findJpegEndOffset(jpeg));
        assertEquals(17, new Wrapper(new LargeJpegImageQuirk(), 0).findJpegEndOffset(jpeg));
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setModel("sm-a520f");
        // On the brand and model set here, the quirk keeps only 15 of the 17 bytes.
        assertEquals(15, new Wrapper(new LargeJpegImageQuirk(), 0).findJpegEndOffset(jpeg));
        // When no trim point is found, the result is the array's full length, 9.
        assertEquals(9, new Wrapper(new LargeJpegImageQuirk(), 0).findJpegEndOffset(noEnd));
    }

    @Test
    public void getRequestRecorderCallbacksAndSubtitleTiming() {
        RequestHeaders headers = new RequestHeaders(Map.of("authorization", "Bearer t"));
        ClientStream get = new ClientStream("svc/Get");
        // A request with a payload is sent as GET, with the payload placed in the path after "?"
        // and the headers passed on as the same object.
        new Wrapper(get, 0).sendRequest(headers, new byte[] {1, 2, 3});
        assertTrue(get.useGet && get.transportState.headers == headers);
        assertEquals("/svc/Get?AQID", get.transportState.path);
        ClientStream post = new ClientStream("svc/Put");
        // A null payload gives a non-GET request with a bare path.
        new Wrapper(post, 0).sendRequest(headers, null);
        assertFalse(post.useGet);
        assertEquals("/svc/Put", post.transportState.path);
        // Sending again on a stream that has already sent throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new Wrapper(post, 0).sendRequest(headers, null));

        VideoRecorder recorder = new VideoRecorder();
        recorder.activeRecording = new VideoRecorder.Recording();
        recorder.restoreState = 3;
        Wrapper callback = new Wrapper(recorder, 24);
        // Kind 24 makes the Wrapper the recorder's callback; success restores the saved state, 3.
        callback.onSuccess(null);
        assertEquals(3, recorder.state);
        // Failure moves the state to 8, but with a pending error set it becomes 6 instead.
        callback.onFailure(new IOException());
        assertEquals(8, recorder.state);
        recorder.pendingError = new IOException();
        callback.onFailure(new IOException());
        assertEquals(6, recorder.state);
        // Once the active recording is closed, failure leaves the state at 0; with no active
        // recording at all it throws.
        recorder.activeRecording.closed = true;
        recorder.state = 0;
        callback.onFailure(new IOException());
        assertEquals(0, recorder.state);
        recorder.activeRecording = null;
        assertThrows(IllegalStateException.class, () -> callback.onFailure(new IOException()));
        EncoderSession session = new EncoderSession();
        // Kind 5 aborts the encoder session on failure.
        new Wrapper(session, 5).onFailure(new IOException());
        assertTrue(session.aborted);

        Wrapper cue = new Wrapper(List.of("cue"), 0);
        // With one cue, resolveOffset gives 0 for -5 but -1 for 0, and getItems returns nothing
        // for -1 and the cue for 7.
        assertEquals(0, cue.resolveOffset(-5));
        assertEquals(-1, cue.resolveOffset(0));
        assertEquals(List.of(), cue.getItems(-1));
        assertEquals(List.of("cue"), cue.getItems(7));
        // checkNoOffset accepts only 0, returning it as a long, and rejects any other offset.
        assertEquals(0L, cue.checkNoOffset(0));
        assertThrows(IllegalArgumentException.class, () -> cue.checkNoOffset(1));
        assertEquals(1, cue.getSchemaVersion());
    }
}

/*
 * Drives AudioDeviceListener in each of its three kinds through Robolectric's AudioManager shadow.
 * In one it picks a route for BluetoothRouteState, in one it streams added and removed devices to
 * an EventSink, and in one it starts and stops Bluetooth SCO through BluetoothScoManager. Devices
 * are built by reflection in device, so their public type and input or output role come from the
 * internal type passed in. The shadow's add and remove calls, with notify set, reach a registered
 * listener as device callbacks.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioDevicePort;
import android.media.AudioGain;
import android.media.AudioSystem;
import android.media.AudioManager;
import app.jobs.EventSink;
import bluetooth.BluetoothScoManager;
import io.flutter.plugin.common.EventChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class AudioDeviceListenerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AudioManager am = app.getSystemService(AudioManager.class);

    /**
     * Counts handles across every test in the run and is never reset, so each built device gets a
     * distinct id, starting at 1.
     */
    private static int ids;

    /** A device as the platform reports it, with its own id and role (from the internal type). */
    private static AudioDeviceInfo device(int internalType) {
        int[] none = new int[0];
        // AudioHandle is hidden, so it is loaded by name; AudioDeviceInfo takes its id from this
        // handle, which is why each device needs a fresh number.
        Object handle = ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(AudioManager.class.getClassLoader(),
                "android.media.AudioHandle"), ClassParameter.from(int.class, ++ids));
        // Every capability array, the gain list and the address are left empty; only the handle,
        // name and internal type are given real values.
        AudioDevicePort port = ReflectionHelpers.callConstructor(AudioDevicePort.class,
                ClassParameter.from(handle.getClass(), handle), ClassParameter.from(String.class, "device " + ids),
                ClassParameter.from(int[].class, none), ClassParameter.from(int[].class, none),
                ClassParameter.from(int[].class, none), ClassParameter.from(int[].class, none),
                ClassParameter.from(AudioGain[].class, new AudioGain[0]), ClassParameter.from(int.class, internalType),
                ClassParameter.from(String.class, ""), ClassParameter.from(int[].class, none), ClassParameter.from(int[].class, none));
        return ReflectionHelpers.callConstructor(AudioDeviceInfo.class, ClassParameter.from(AudioDevicePort.class, port));
    }

    @Test
    public void routeStateKeepsOrClearsTheSelection() {
        List<AudioDeviceInfo> published = new ArrayList<>();
        // The route state looks for A2DP and publishes each selection, null included, into the
        // list.
        BluetoothRouteState state = new BluetoothRouteState(am, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, d -> {
            published.add(d);
            return Unit.INSTANCE;
        });
        am.registerAudioDeviceCallback(new AudioDeviceListener(state, AudioDeviceListener.KIND_BLUETOOTH_ROUTE), null);
        AudioDeviceInfo a2dp = device(AudioSystem.DEVICE_OUT_BLUETOOTH_A2DP);
        AudioDeviceInfo speaker = device(AudioSystem.DEVICE_OUT_SPEAKER);
        shadowOf(am).addOutputDevice(speaker, true);
        // The selection follows the devices: speaker alone gives null, adding A2DP selects it,
        // removing the speaker keeps it, and removing A2DP clears it.
        assertNull(state.getSelectedDevice());
        shadowOf(am).addOutputDevice(a2dp, true);
        assertSame(a2dp, state.getSelectedDevice());
        shadowOf(am).removeOutputDevice(speaker, true);
        assertSame(a2dp, state.getSelectedDevice());
        shadowOf(am).removeOutputDevice(a2dp, true);
        assertNull(state.getSelectedDevice());
        // the first selection comes at registration, with the devices present then
        assertEquals(5, published.size());
    }

    @Test
    public void deviceStreamSendsAddedAndRemovedDevices() {
        List<Object> events = new ArrayList<>();
        EventSink sink = new EventSink(new EventChannel.EventSink() {
            public void success(Object event) { events.add(event); }
            public void error(String code, String message, Object details) { events.add(code); }
            public void endOfStream() { }
        });
        // Called directly, without registration, so each call sends exactly one event map holding
        // the event name and the devices in the order given.
        AudioDeviceListener listener = new AudioDeviceListener(sink, AudioDeviceListener.KIND_AUDIO_DEVICE_STREAM);
        AudioDeviceInfo sco = device(AudioSystem.DEVICE_IN_BLUETOOTH_SCO_HEADSET);
        listener.onAudioDevicesAdded(new AudioDeviceInfo[] {sco, device(AudioSystem.DEVICE_IN_BUILTIN_MIC)});
        listener.onAudioDevicesRemoved(new AudioDeviceInfo[] {sco});
        Map<?, ?> added = (Map<?, ?>) events.get(0);
        assertEquals("onAudioDevicesAdded", added.get("event"));
        List<?> devices = (List<?>) added.get("devices");
        assertEquals(2, devices.size());
        // Each device map carries the public type converted from the internal one; the SCO headset
        // input, for example, becomes TYPE_BLUETOOTH_SCO.
        assertEquals(AudioDeviceInfo.TYPE_BLUETOOTH_SCO, ((Map<?, ?>) devices.get(0)).get("type"));
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_MIC, ((Map<?, ?>) ((List<?>) added.get("devices")).get(1)).get("type"));
        assertEquals("onAudioDevicesRemoved", ((Map<?, ?>) events.get(1)).get("event"));
        assertEquals(1, ((List<?>) ((Map<?, ?>) events.get(1)).get("devices")).size());
    }

    @Test
    public void scoRunsWhileAnScoInputIsTracked() {
        List<String> calls = new ArrayList<>();
        // The overrides log each request and set the SCO flag, so the manager sees SCO on or off
        // as a real start or stop would leave it.
        AudioManager audio = new AudioManager(app) {
            @Override
            public void startBluetoothSco() {
                calls.add("start");
                setBluetoothScoOn(true);
            }

            @Override
            public void stopBluetoothSco() {
                calls.add("stop");
                setBluetoothScoOn(false);
            }
        };
        shadowOf(audio).setIsBluetoothScoAvailableOffCall(true);
        BluetoothScoManager manager = new BluetoothScoManager(audio);
        audio.registerAudioDeviceCallback(new AudioDeviceListener(manager, AudioDeviceListener.KIND_BLUETOOTH_SCO), null);
        AudioDeviceInfo mic = device(AudioSystem.DEVICE_IN_BUILTIN_MIC);
        AudioDeviceInfo headset = device(AudioSystem.DEVICE_IN_BLUETOOTH_SCO_HEADSET);
        shadowOf(audio).addInputDevice(mic, true);
        shadowOf(audio).addInputDevice(device(AudioSystem.DEVICE_IN_TELEPHONY_RX), true);
        // The telephony receive input is not tracked; only the built-in mic is.
        assertEquals(List.of(mic), new ArrayList<>(manager.getDevices()));
        shadowOf(audio).addInputDevice(headset, true);
        shadowOf(audio).addInputDevice(device(AudioSystem.DEVICE_IN_USB_HEADSET), true);
        // The SCO headset starts SCO once; the USB headset joins the tracked inputs without a
        // second start.
        assertEquals(List.of("start"), calls);
        // Removing the mic leaves the headset, so SCO keeps running. Removing the headset stops it
        // and leaves only the USB headset tracked.
        shadowOf(audio).removeInputDevice(mic, true);
        assertEquals(List.of("start"), calls);
        shadowOf(audio).removeInputDevice(headset, true);
        assertEquals(List.of("start", "stop"), calls);
        assertEquals(1, manager.getDevices().size());
    }
}

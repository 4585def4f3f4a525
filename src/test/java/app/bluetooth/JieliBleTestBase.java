/*
 * Prepares each Robolectric test: the Bluetooth manager instance is destroyed, the earbuds are
 * reset, the adapter is enabled, and a DartSide is started whose events-channel messages are all
 * kept in arrival order. Subclasses talk to the plugin through call with maps built by args and
 * dev, advance time with idle, and read results with values and states.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import com.jieli.bluetooth.impl.JL_BluetoothManager;
import com.jieli.bluetooth.impl.StandInEarbud;
import io.flutter.DartSide;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app with Bluetooth on and fresh stand-in earbuds, listening to jieli_ble/events. */
@RunWith(RobolectricTestRunner.class)
public abstract class JieliBleTestBase {
    static final String ONE = "10:20:30:40:50:01";
    static final String TWO = "10:20:30:40:50:02";
    DartSide dart;
    /**
     * Every events-channel message in arrival order; values filters it on each call, so earlier
     * events are never dropped.
     */
    List<Object> events;

    @Before
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JL_BluetoothManager.getInstance(app, null).destroy();
        StandInEarbud.reset();
        BluetoothAdapter.getDefaultAdapter().enable();
        dart = DartSide.start();
        events = dart.listen("jieli_ble/events", null);
    }

    /**
     * Takes key/value pairs. An odd number of arguments throws ArrayIndexOutOfBoundsException, a
     * non-String key throws ClassCastException, and a repeated key keeps its last value.
     */
    static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /**
     * Nests the address under deviceId.platformId, replacing any deviceId already given in kv.
     */
    static Map<String, Object> dev(String address, Object... kv) {
        Map<String, Object> map = args(kv);
        map.put("deviceId", args("platformId", address));
        return map;
    }

    DartSide.Reply call(String method, Object arguments) {
        return dart.call("jieli_ble/method", method, arguments);
    }

    void idle(long ms) {
        // Runs main-looper tasks that fall due within ms, then lets DartSide settle so that
        // replies and events from those tasks are visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        dart.settle();
    }

    /** The values of the events of one type, in order. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> values(String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object e : events) {
            Map<String, Object> event = (Map<String, Object>) e;
            if (type.equals(event.get("type"))) out.add((Map<String, Object>) event.get("value"));
        }
        return out;
    }

    /**
     * The sequence of device.connectionState values, in the order they arrived.
     */
    List<Object> states() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : values("device.connectionState")) out.add(v.get("state"));
        return out;
    }

    void connect(String address) {
        // init may be issued again for a second device; the events test connects both addresses
        // this way.
        assertEquals("success", call("core.init", null).kind);
        assertEquals("success", call("device.connect", dev(address)).kind);
        // The 3 s wait covers the cached battery record that is sent again 3 s after connect.
        idle(3000);
    }

}

/*
 * Calls the jieli_ble method channel as Dart would, through the helpers of JieliBleTestBase,
 * against StandInEarbud devices whose range, readiness and answers each test adjusts. A call
 * returns a reply whose kind, code and value give success or an error code, and values reads back
 * the events sent under a name. idle moves time on, so the timers for cooldowns, timeouts, rate
 * limits and reconnects fire in order. states lists the connection states in the order they were
 * sent.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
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

/** The jieli_ble plugin's scan and connection jobs, as the Dart side calls them, on the stand-in earbuds. */
@RunWith(RobolectricTestRunner.class)
public class JieliBleConnectionTest extends JieliBleTestBase {
    @Test
    public void initVersionAndScanFilter() {
        // Before core.init a job answers notInitialized. With the adapter off, init fails with
        // bluetoothOff, so the adapter must be enabled again before init can succeed.
        assertEquals("notInitialized", call("device.scanStart", null).code);
        assertEquals("Android 15", call("getPlatformVersion", null).value);
        BluetoothAdapter.getDefaultAdapter().disable();
        assertEquals("bluetoothOff", call("core.init", null).code);
        BluetoothAdapter.getDefaultAdapter().enable();
        assertEquals("success", call("core.init", args("cid", 46669, "bid", 256)).kind);
        // A filter on another cid hides the earbuds; an out-of-range bid keeps the last one.
        call("core.updateScanFilter", args("cid", 0x1234, "bid", 70000));
        call("device.scanStart", null);
        assertTrue(values("device.found").isEmpty());
        call("device.scanStop", null);
        idle(300);
        call("core.updateScanFilter", args("cid", 46669));
        call("device.scanStart", null);
        // Both earbuds show, so the bid kept from init, 256, still matches them.
        assertEquals(2, values("device.found").size());
    }

    @Test
    public void scanFindsEachEarbudAndIsRateLimited() {
        call("core.init", null);
        // Four start and stop cycles, 300 ms apart, all succeed. Each scan reports both earbuds
        // again, giving 8 found events, Buds One before Buds Two, so found events are not merged
        // across scans.
        for (int i = 0; i < 4; i++) {
            assertEquals("success", call("device.scanStart", args("timeoutMs", 0)).kind);
            assertEquals("success", call("device.scanStop", null).kind);
            idle(300);
        }
        List<Map<String, Object>> found = values("device.found");
        assertEquals(8, found.size());
        assertEquals("Buds One", found.get(0).get("name"));
        assertEquals(46669, found.get(0).get("cid"));
        assertEquals("Buds Two", found.get(1).get("name"));
        // The fifth start is refused with scanRateLimited and a waitMs between 1 and 30000.
        DartSide.Reply fifth = call("device.scanStart", null);
        assertEquals("scanRateLimited", fifth.code);
        long waitMs = (Long) ((Map<?, ?>) fifth.value).get("waitMs");
        assertTrue(waitMs > 0 && waitMs <= 30000);
    }

    @Test
    public void connectRunsThroughRcspReadyProfileSyncAndQueries() {
        // A connect goes connecting, then connected, and reports RCSP ready from the SPP link. It
        // then runs the queries, whose first results give the name, battery 80, ANC and EQ off and
        // volume 8.
        connect(ONE);
        assertEquals(List.of("connecting", "connected"), states());
        assertEquals("sppConnected", values("core.rcspReady").get(0).get("source"));
        assertEquals("Buds One", values("device.info").get(0).get("name"));
        assertEquals(80, ((Map<?, ?>) values("device.battery").get(0).get("primary")).get("level"));
        assertEquals("off", values("anc.state").get(0).get("mode"));
        assertEquals("off", values("eq.state").get(0).get("preset"));
        assertEquals(8, values("volume.state").get(0).get("volume"));
        // A repeat on the connected earbud reports it connected at once.
        assertEquals("success", call("device.connect", dev(ONE)).kind);
        // The cached answer is the third connection state, after connecting and connected.
        assertEquals("cachedConnected", values("device.connectionState").get(2).get("source"));
        // An earbud that is not there fails; a repeat within the 2 s cooldown is answered but not acted on.
        call("device.connect", dev("AA:BB:CC:DD:EE:FF"));
        assertEquals("failed", states().get(states().size() - 1));
        int count = states().size();
        assertEquals("success", call("device.connect", dev("AA:BB:CC:DD:EE:FF")).kind);
        assertEquals(count, states().size());
        // An address that is not in device address form is refused with invalidArgument.
        assertEquals("invalidArgument", call("device.connect", dev("nonsense")).code);
        // An earbud out of range leaves the attempt open: a repeat is ignored, then the timeout fails it.
        StandInEarbud.find(TWO).inRange = false;
        call("device.connect", dev(TWO, "timeoutMs", 5000));
        // count is taken after the attempt starts, so the first state past it must be the
        // timeout's failure. At 2100 ms the cooldown has passed, yet the repeat adds nothing while
        // the attempt is open; at 5000 ms in all (2100 plus 2900) the timeout fires.
        count = states().size();
        idle(2100);
        call("device.connect", dev(TWO));
        assertEquals(count, states().size());
        idle(2900);
        assertEquals("connectTimeout", values("device.connectionState").get(count).get("source"));
        assertEquals("failed", states().get(count));
    }

    @Test
    public void connectWithoutRcspOrProfilesGoesOnAfterTheirTimeouts() {
        StandInEarbud bud = StandInEarbud.find(ONE);
        bud.rcspReady = false;
        bud.classicOnConnect = false;
        connect(ONE);
        // No RCSP ready event comes at first; 2000 ms later it is reported by its timeout, with
        // elapsedMs of at least 5000.
        assertTrue(values("core.rcspReady").isEmpty());
        idle(2000);
        Map<String, Object> ready = values("core.rcspReady").get(0);
        assertEquals("rcspReadyTimeout", ready.get("source"));
        assertTrue((Long) ready.get("elapsedMs") >= 5000);
        // The profile sync finds both profiles down, asks for them, then runs the queries.
        idle(1750);
        // After 1750 ms more the earbud's a2dp field reads 2, and the queries have run once,
        // giving one device.info.
        assertEquals(2, bud.a2dp);
        assertEquals(1, values("device.info").size());
    }

    @Test
    public void connectWhileScanningStopsTheScanFirst() {
        call("core.init", null);
        call("device.scanStart", null);
        // The connect is answered at once, but no state is sent until 100 ms later, after the
        // running scan has been stopped.
        assertEquals("success", call("device.connect", dev(TWO)).kind);
        assertTrue(states().isEmpty());
        idle(100);
        assertEquals(List.of("connecting", "connected"), states());
        // The scan was stopped, so a new start scans again.
        int found = values("device.found").size();
        // The 300 ms wait spaces the new start from the last one; the new scan finds both earbuds
        // again.
        idle(300);
        call("device.scanStart", null);
        assertEquals(found + 2, values("device.found").size());
    }

    @Test
    public void disconnectIsAnsweredByTheCommandOrTheTimeout() {
        connect(ONE);
        // A disconnect the earbud answers replies success with no value, leaves disconnected as
        // the last state and unlinks the earbud.
        DartSide.Reply reply = call("device.disconnect", dev(ONE));
        assertEquals("success", reply.kind);
        assertNull(reply.value);
        assertEquals("disconnected", states().get(states().size() - 1));
        assertFalse(StandInEarbud.find(ONE).connected);

        StandInEarbud two = StandInEarbud.find(TWO);
        // The waits space this connect from the earlier ones and let TWO finish connecting before
        // it stops answering.
        idle(2000);
        call("device.connect", dev(TWO));
        idle(3000);
        two.answers = false;
        // Called through dart directly, the reply is filled in later. Its kind stays null while
        // the earbud is silent; after 2000 ms the timeout answers success and drops the link.
        DartSide.Reply late = dart.call("jieli_ble/method", "device.disconnect", dev(TWO));
        assertNull(late.kind);
        assertTrue(two.connected);
        idle(2000);
        assertEquals("success", late.kind);
        assertFalse(two.connected);
    }

    @Test
    public void linkDiagnostics() {
        // setAutoReconnect also needs core.init first.
        assertEquals("notInitialized", call("device.setAutoReconnect", args("enable", false)).code);
        connect(ONE);
        assertEquals(true, ((Map<?, ?>) call("device.getConnectionState", dev(ONE)).value).get("connected"));
        assertEquals(false, ((Map<?, ?>) call("device.getConnectionState", dev(TWO)).value).get("connected"));
        Map<?, ?> snapshot = (Map<?, ?>) call("device.getProfileSnapshot", dev(ONE)).value;
        assertEquals(true, snapshot.get("a2dpConnected"));
        assertEquals("bonded", snapshot.get("bondState"));
        // requestMtu replies with the requested 185 at once and records it in an mtuSnapshot
        // event; getMtu shows 185 only after 100 ms, once the new value has arrived.
        assertEquals(185, call("device.requestMtu", dev(ONE, "mtu", 185)).value);
        assertTrue(values("device.mtuSnapshot").stream().anyMatch(v -> Integer.valueOf(185).equals(v.get("requestedMtu"))));
        idle(100);
        assertEquals(185, ((Map<?, ?>) call("device.getMtu", dev(ONE)).value).get("mtu"));
        // On TWO, which is not connected, the request fails and getMtu falls back to 23 with
        // mtuKnown false.
        assertEquals("mtuRequestFailed", call("device.requestMtu", dev(TWO)).code);
        Map<?, ?> unknown = (Map<?, ?>) call("device.getMtu", dev(TWO)).value;
        assertEquals(23, unknown.get("mtu"));
        assertEquals(false, unknown.get("mtuKnown"));
        assertEquals("bonded", ((Map<?, ?>) call("device.getBondState", dev(ONE)).value).get("state"));
        // Bond states come out as words, bonded or none, read from the earbud's bondState at each
        // call.
        StandInEarbud.find(TWO).bondState = BluetoothDevice.BOND_NONE;
        assertEquals("none", ((Map<?, ?>) call("device.getBondState", dev(TWO)).value).get("state"));
    }

    @Test
    public void autoReconnectBringsALostLinkBack() throws Exception {
        connect(ONE);
        StandInEarbud bud = StandInEarbud.find(ONE);
        // An earbud message sent through dart changes the earbud: going out of range drops the
        // link at once. Back in range, auto reconnect restores it within 2000 ms, and the queries
        // then report the left battery of 30 as the primary level.
        dart.send("earbud " + ONE + " {\"inRange\":false,\"leftBattery\":30}");
        assertEquals("disconnected", states().get(states().size() - 1));
        dart.send("earbud " + ONE + " {\"inRange\":true}");
        idle(2000);
        assertEquals("connected", states().get(states().size() - 1));
        List<Map<String, Object>> battery = values("device.battery");
        assertEquals(30, ((Map<?, ?>) battery.get(battery.size() - 1).get("primary")).get("level"));
        // With auto reconnect off, the same loss and return of range, set directly this time,
        // leave the link down after 4000 ms.
        assertEquals("success", call("device.setAutoReconnect", args("enable", false)).kind);
        bud.setInRange(false);
        bud.setInRange(true);
        idle(4000);
        assertEquals("disconnected", states().get(states().size() - 1));
    }

    @Test
    public void connectedEarbudIsTheSystemsBluetoothAudio() {
        connect(ONE);
        // isBluetoothAudioConnected on the system.bluetooth channel follows the earbud's link:
        // true after connect, false after disconnect.
        assertEquals(true, dart.call("system.bluetooth", "isBluetoothAudioConnected", null).value);
        call("device.disconnect", dev(ONE));
        assertEquals(false, dart.call("system.bluetooth", "isBluetoothAudioConnected", null).value);
    }

    @Test
    public void connectionParametersLandUnderTheirKeys() {
        connect(ONE);
        Map<String, Object> params = values("device.connectionParamsChanged").get(0);
        // The first parameter event gives interval, latency, supervision timeout and status as
        // ints, each under its own key.
        assertEquals(24, params.get("connectionInterval"));
        assertEquals(0, params.get("connectionLatency"));
        assertEquals(500, params.get("supervisionTimeout"));
        assertEquals(0, params.get("status"));
    }

    @Test
    public void systemBroadcastsCallsAndMusicVolumeBecomeEvents() throws Exception {
        // Broadcasts carry their extras as JSON, and the numbers come out as words: adapter state
        // 13 as turningOff, bond states 12 and 11 as bonded and bonding, and reason 19 as
        // remote_user_terminated in aclReasonLabel.
        dart.send("broadcast " + BluetoothAdapter.ACTION_STATE_CHANGED + " {\"" + BluetoothAdapter.EXTRA_STATE + "\":13}");
        dart.send("broadcast " + BluetoothDevice.ACTION_BOND_STATE_CHANGED + " {\"" + BluetoothDevice.EXTRA_DEVICE + "\":\"" + ONE
                + "\",\"" + BluetoothDevice.EXTRA_BOND_STATE + "\":12,\"" + BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE + "\":11}");
        dart.send("broadcast " + BluetoothDevice.ACTION_ACL_DISCONNECTED + " {\"" + BluetoothDevice.EXTRA_DEVICE + "\":\"" + ONE
                + "\",\"android.bluetooth.device.extra.REASON\":19}");
        assertEquals("turningOff", values("core.adapterState").get(0).get("state"));
        Map<String, Object> bond = values("device.bondStateChanged").get(0);
        assertEquals("bonded", bond.get("state"));
        assertEquals("bonding", bond.get("previousState"));
        assertEquals("remote_user_terminated", values("device.aclDisconnected").get(0).get("aclReasonLabel"));

        // The RINGING phone state comes out as ringing on the translation channel.
        dart.send("broadcast android.intent.action.PHONE_STATE {\"state\":\"RINGING\"}");
        assertEquals("ringing", values("translation.phoneStateChanged").get(0).get("state"));

        String volume = "broadcast android.media.VOLUME_CHANGED_ACTION {\"android.media.EXTRA_VOLUME_STREAM_TYPE\":3,"
                + "\"android.media.EXTRA_VOLUME_STREAM_VALUE\":3}";
        dart.send(volume);
        // The volume event comes only after a delay, hence the 100 ms wait, and carries the stream
        // value 3.
        idle(100);
        assertEquals(3, values("volume.systemChanged").get(0).get("volume"));
        // An unchanged volume stays silent.
        dart.send(volume);
        idle(100);
        assertEquals(1, values("volume.systemChanged").size());
    }
}

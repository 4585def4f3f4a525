/*
 * Runs the plugin's device jobs through the same method channel the Dart side uses, then checks
 * the results in two places: the StandInEarbud record found by address, and the events captured
 * from the events channel. Most tests connect ONE with the base class's connect helper, send a job
 * with call, and read the DartSide.Reply kind, code or value. Delayed work such as volume reports,
 * find-device rings, OTA stages and translation audio only runs when idle advances the main
 * looper. Address TWO is left unconnected in most tests, so it is used to get each job's failure
 * reply. Assertions depend on event order, because last always takes the newest event of a type.
 */
package app.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.Base64;
import com.jieli.bluetooth.impl.StandInEarbud;
import io.flutter.DartSide;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The jieli_ble plugin's device jobs on a connected stand-in earbud, as the Dart side calls them. */
@RunWith(RobolectricTestRunner.class)
public class JieliBleDeviceTest extends JieliBleTestBase {
    /**
     * Looks ONE up by address on every call, so the test reads whatever state the plugin has just
     * written to that earbud.
     */
    StandInEarbud bud() {
        return StandInEarbud.find(ONE);
    }

    /**
     * Returns the newest value of one event type. If no such event has arrived, get(-1) throws, so
     * a missing event fails the test here and not at a later comparison.
     */
    Map<String, Object> last(String type) {
        List<Map<String, Object>> all = values(type);
        return all.get(all.size() - 1);
    }

    @Test
    public void renameAndAncModes() {
        connect(ONE);
        // A name that is blank after trimming is rejected with invalidArgument; the accepted name
        // is stored with its surrounding spaces removed.
        assertEquals("invalidArgument", call("device.rename", dev(ONE, "name", "  ")).code);
        assertEquals(true, call("device.rename", dev(ONE, "name", " New Buds ")).value);
        assertEquals("New Buds", bud().name);
        // anc -> 1, transparency -> 2, anything else -> off; the level is the device's depth in percent.
        String[][] modes = {{"anc", "anc"}, {"Transparency", "transparency"}, {"loud", "off"}};
        // Holds the earbud-side value expected for each row of modes, by the same index.
        int[] raw = {1, 2, 0};
        for (int i = 0; i < modes.length; i++) {
            assertEquals(true, call("anc.setMode", dev(ONE, "mode", modes[i][0])).value);
            assertEquals(raw[i], bud().ancMode);
            // The emitted mode is the second column, in lower case even when the argument was
            // "Transparency".
            assertEquals(modes[i][1], last("anc.state").get("mode"));
        }
        bud().ancMode = 1;
        // getState answers true and delivers the state, with its level of 50, through a new
        // anc.state event rather than in the reply.
        assertEquals(true, call("anc.getState", dev(ONE)).value);
        assertEquals(50, last("anc.state").get("level"));
        // TWO is not connected in this test, so the job fails with ancSetModeFailed.
        assertEquals("ancSetModeFailed", call("anc.setMode", dev(TWO, "mode", "anc")).code);
    }

    @Test
    public void eqThroughEqOpImpl() {
        connect(ONE);
        assertEquals(true, call("eq.getEqInfo", dev(ONE)).value);
        // Before any configuration the earbud's state is reported with preset "off".
        assertEquals("off", last("eq.state").get("preset"));
        // The band list mixes an over-range number, a negative one and a non-number; the list must
        // be mutable.
        List<Object> bands = new ArrayList<>(List.of(200, -3, "x"));
        assertEquals(true, call("eq.configEqInfo", dev(ONE, "mode", 1, "bandValues", bands)).value);
        // 200 is clamped to 127, -3 is kept, and "x" leaves no band, so two bytes reach the
        // earbud.
        assertArrayEquals(new byte[] {127, -3}, bud().eqValues);
        Map<String, Object> eq = last("eq.state");
        assertEquals("rock", eq.get("preset"));
        // The second band comes back with frequency 64 and its gain as the double -3.0, although
        // it was sent as an int.
        assertEquals(Map.of("frequency", 64, "gain", -3.0), ((List<?>) eq.get("bands")).get(1));
        DartSide.Reply failed = call("eq.configEqInfo", dev(TWO, "mode", 1));
        assertEquals("eqConfigFailed", failed.code);
        // A failed configuration carries the numeric status 4098 as its value, next to the error
        // code.
        assertEquals(4098, failed.value);
    }

    @Test
    public void deviceVolumeIsScaledSetAndQueriedAgain() {
        connect(ONE);
        // A report without a max is emitted once the max is known: 8 of 32 is 3.75 -> 4.
        bud().maxVolume = 0;
        int before = values("volume.state").size();
        assertEquals(true, call("volume.get", dev(ONE)).value);
        // With a device max of 0, volume.get still answers true but adds no volume.state event.
        assertEquals(before, values("volume.state").size());
        bud().maxVolume = 32;
        // The held-back report is emitted later, so the looper must run before the event can be
        // seen.
        idle(500);
        assertEquals(4, last("volume.state").get("volume"));
        bud().maxVolume = 16;
        call("volume.get", dev(ONE));
        // A raw 8 of 16 on the 15-step reported scale is 7.5, which rounds to 8.
        assertEquals(8, last("volume.state").get("volume"));
        idle(10);
        // 10 of 15 on a device max of 16 is 10.67 -> 11; 20 of the default 16 is clamped to 16.
        assertEquals(true, call("volume.set", dev(ONE, "volume", 10, "maxVolume", 15)).value);
        // set writes the scaled value to the earbud at once, before any report arrives.
        assertEquals(11, bud().volume);
        before = values("volume.state").size();
        idle(800);
        // Exactly one further report arrives within 800 ms after a set.
        assertEquals(before + 1, values("volume.state").size());
        assertEquals(11, last("volume.state").get("rawVolume"));
        // 11 of 16 on the 15-step reported scale is 10.31, which rounds to 10, so the 10 that was
        // set is reported back unchanged.
        assertEquals(10, last("volume.state").get("volume"));
        call("volume.set", dev(ONE, "volume", 20));
        assertEquals(16, bud().volume);
        assertEquals("volumeSetFailed", call("volume.set", dev(TWO, "volume", 3)).code);
    }

    @Test
    public void phoneMusicVolume() {
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(true, call("volume.setSystem", args("percent", 50)).value);
        // A percent maps to a stream index by integer division: 50 * max / 100.
        assertEquals(50 * max / 100, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        call("volume.setSystem", args("percent", 250));
        // After a request for 250 percent the stream sits at its max, and getSystem returns both
        // numbers.
        assertEquals(Map.of("volume", max, "maxVolume", max), call("volume.getSystem", null).value);
    }

    /** The phone's A2DP profile's hidden disconnect, as the find-device step calls it. */
    public interface A2dp {
        /**
         * Giving the proxy this interface gives the profile object a disconnect(BluetoothDevice)
         * method whose calls the handler records.
         */
        boolean disconnect(BluetoothDevice device);
    }

    @Test
    public void findDeviceDropsA2dpRingsAndRestoresVolumes() {
        List<BluetoothDevice> dropped = new ArrayList<>();
        // The handler treats every call as a disconnect and records its first argument; the true
        // returned by add becomes the call's result.
        BluetoothProfile a2dp = (BluetoothProfile) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BluetoothProfile.class, A2dp.class}, (proxy, method, arguments) -> dropped.add((BluetoothDevice) arguments[0]));
        // Registering the proxy on the shadow adapter makes the plugin's A2DP profile lookup
        // receive it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The phone's music volume starts at 4, so the test can check it is put back after the
        // ring.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        connect(ONE);
        DartSide.Reply reply = call("device.findDevice", dev(ONE, "timeoutSec", 5));
        assertEquals(ONE, dropped.get(0).getAddress());
        // A2DP is dropped at once, but the reply is still pending: kind stays null until the ring
        // has started.
        assertNull(reply.kind);
        idle(4000);
        assertEquals(true, reply.value);
        assertEquals(1, bud().findOp);
        // While ringing, the earbud volume is raised to 16 and findOp is 1.
        assertEquals(16, bud().volume);
        assertEquals(true, last("device.findDeviceState").get("isFinding"));
        idle(250);
        assertEquals(1, last("device.findDeviceStatusResult").get("op"));
        Map<?, ?> status = (Map<?, ?>) call("device.findDeviceQueryStatus", dev(ONE)).value;
        // The status query reports the timeout the ring was started with.
        assertEquals(5, status.get("timeout"));
        // The phone volume is changed in the middle of the ring; 4, the value saved before the
        // ring, is still the one restored afterwards.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        // The ring ends by itself; both volumes come back.
        idle(5000);
        assertEquals(false, last("device.findDeviceState").get("isFinding"));
        // The earbud returns to 8, its volume before the ring.
        assertEquals(8, bud().volume);
        assertEquals(4, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // TWO is not connected, so both the status query and the start fail with rcspError.
        assertEquals("rcspError", call("device.findDeviceQueryStatus", dev(TWO)).code);
        assertEquals("rcspError", call("device.findDevice", dev(TWO, "play", false)).code);
        bud().answers = false;
        DartSide.Reply unanswered = call("device.findDevice", dev(ONE, "play", false));
        idle(5000);
        // When the earbud never answers, the pending reply ends with findDeviceTimeout inside 5 s.
        assertEquals("findDeviceTimeout", unanswered.code);
    }

    @Test
    public void batteryAfterConnectThenQueryThenCachedRecord() {
        // init and connect are called directly instead of through connect, so time can stop 1 ms
        // short of the 3 s mark.
        call("core.init", null);
        call("device.connect", dev(ONE));
        idle(2999);
        // Counts battery events without a source just before the resend, so the next assertion
        // sees exactly the one new record.
        int plain = (int) values("device.battery").stream().filter(v -> !v.containsKey("source")).count();
        idle(1);
        // 3 s after connect the cached record is sent again, without a source.
        assertEquals(plain + 1, values("device.battery").stream().filter(v -> !v.containsKey("source")).count());
        StandInEarbud two = StandInEarbud.find(TWO);
        // With rcspReady false on TWO, the battery query below has to return the record it already
        // holds.
        two.rcspReady = false;
        call("device.connect", dev(TWO));
        Map<?, ?> fresh = (Map<?, ?>) call("device.getAdvInfoBattery", dev(TWO)).value;
        assertEquals(Map.of("level", 70, "state", "discharging"), fresh.get("secondary"));
        // The query also emits a device.battery event tagged with source active:method.
        assertEquals("active:method", last("device.battery").get("source"));
        two.rightBattery = 9;
        // Changing the earbud after the first query leaves the answer equal to the first one, so
        // the cached record is returned.
        assertEquals(fresh, call("device.getAdvInfoBattery", dev(TWO)).value);
        StandInEarbud three = new StandInEarbud("10:20:30:40:50:03", "Buds Three");
        // A third earbud is added to the shared list, so connect can find it by its address.
        StandInEarbud.ALL.add(three);
        three.rcspReady = false;
        three.answers = false;
        call("device.connect", dev(three.address));
        DartSide.Reply late = call("device.getAdvInfoBattery", dev(three.address));
        assertNull(late.kind);
        idle(1800);
        assertEquals("success", late.kind);
        // An earbud that is neither ready nor answering leaves the reply pending for up to 1.8 s;
        // it then succeeds with a null value.
        assertNull(late.value);
    }

    @Test
    public void otaUpgradesFromTheNamedFileAndCancels() throws Exception {
        File firmware = File.createTempFile("firmware", ".bin");
        // The firmware file holds 1500 zero bytes.
        Files.write(firmware.toPath(), new byte[1500]);
        connect(ONE);
        assertEquals("invalidArgument", call("ota.start", dev(ONE)).code);
        // A path that does not exist fails with OTA_INVALID_FILE, and a missing path with
        // invalidArgument.
        assertEquals("OTA_INVALID_FILE", call("ota.start", dev(ONE, "firmwarePath", firmware.getPath() + ".none")).code);
        assertEquals("success", call("ota.start", dev(ONE, "firmwarePath", firmware.getPath())).kind);
        idle(100);
        List<Object> stages = new ArrayList<>();
        for (Map<String, Object> v : values("ota.state")) stages.add(v.get("stage") + " " + v.get("progress"));
        // The file is sent in 512-byte chunks: 512/1500 is 34%, 1024/1500 is 68%, and 1500/1500 is
        // 100%.
        assertEquals(List.of("preparing 0", "transferring 34", "transferring 68", "transferring 100", "rebooting 0",
                "completed 100"), stages);
        assertEquals(1500, bud().received.size());
        call("ota.start", dev(ONE, "firmwarePath", firmware.getPath()));
        // Only 10 ms pass before the cancel, so exactly one more 512-byte chunk reaches the
        // earbud.
        idle(10);
        assertEquals("success", call("ota.cancel", null).kind);
        idle(100);
        assertEquals("cancelled", last("ota.state").get("error"));
        assertEquals(1500 + 512, bud().received.size());
        // pause and resume answer success even though no transfer is running after the cancel.
        assertEquals("success", call("ota.pause", null).kind);
        assertEquals("success", call("ota.resume", null).kind);
    }

    @Test
    public void rawAndStructuredRcsp() {
        connect(ONE);
        assertNull(call("rcsp.sendRaw", dev(ONE, "payloadBase64", "AQID")).value);
        // The raw payload's bytes reach the earbud unchanged, and the reply value is null.
        assertArrayEquals(new byte[] {1, 2, 3}, bud().received.toByteArray());
        String big = Base64.encodeToString(new byte[513], Base64.NO_WRAP);
        // A 513-byte payload is rejected with the upper-case INVALID_ARGUMENT code, so the size
        // limit is at most 512 bytes.
        assertEquals("INVALID_ARGUMENT", call("rcsp.sendRaw", dev(ONE, "payloadBase64", big)).code);
        // sendCommand answers with a requestId at once; the outcome arrives later as an rcsp.ack
        // or rcsp.error event carrying the same id.
        Object id = ((Map<?, ?>) call("rcsp.sendCommand", dev(ONE, "cmd", 5, "opCode", 2, "payloadBase64", "AQI=")).value).get("requestId");
        Map<String, Object> ack = last("rcsp.ack");
        assertEquals(id, ack.get("requestId"));
        assertEquals(5, ack.get("cmd"));
        assertEquals("BQIBAg==", ack.get("payloadBase64"));
        Object failedId = ((Map<?, ?>) call("rcsp.sendCommand", dev(TWO, "cmd", 5)).value).get("requestId");
        assertEquals(failedId, last("rcsp.error").get("requestId"));
        // On TWO the command still gets a requestId, and the failure comes as an rcsp.error event
        // with status 4098.
        assertEquals(4098, last("rcsp.error").get("status"));
    }

    @Test
    public void translationStreamsDecodedVoiceToTheAudioChannel() {
        // The audio listener is registered before connecting, so no frame is missed.
        List<Object> audio = dart.listen("jieli_ble/audio", null);
        connect(ONE);
        assertEquals(true, call("translation.start", dev(ONE)).value);
        assertEquals("started", last("translation.state").get("state"));
        // A start sets the earbud's translation type to 3, and a stop sets it to 4.
        assertEquals(3, bud().translationType);
        idle(60);
        assertEquals(3, audio.size());
        // Each frame covers 20 ms: 16000 / 50 = 320 samples × 2 bytes × 2 channels = 1280 bytes,
        // and 60 ms yields 3 frames.
        assertEquals(16000 / 50 * 2 * 2, ((byte[]) audio.get(0)).length);
        assertEquals("translationAlreadyStarted", call("translation.start", dev(ONE)).code);
        assertNull(call("translation.stop", dev(ONE)).value);
        assertEquals("stopped", last("translation.state").get("state"));
        assertEquals(4, bud().translationType);
        idle(100);
        // No frames follow the stop.
        assertEquals(3, audio.size());
        assertEquals("start_speech_failed", call("translation.start", dev(TWO)).code);
        // The failure on TWO is reported twice: as the reply code and as a translation.error
        // event.
        assertEquals("start_speech_failed", last("translation.error").get("code"));
        // The earbud refuses the start with a status in its reply: no start, and a new start may follow.
        bud().speechStartStatus = 2;
        int errors = values("translation.error").size();
        assertEquals("start_speech_failed", call("translation.start", dev(ONE)).code);
        assertEquals(errors + 1, values("translation.error").size());
        assertEquals("stopped", last("translation.state").get("state"));
        // After the refused start the earbud is not speaking and the state is stopped, which is
        // what allows the next start.
        assertFalse(bud().speaking);
        bud().speechStartStatus = 0;
        assertEquals(true, call("translation.start", dev(ONE)).value);
    }

    @Test
    public void translationAudioIsTheEarbudsToneDecoded() {
        List<Object> audio = dart.listen("jieli_ble/audio", null);
        connect(ONE);
        assertEquals(true, call("translation.start", dev(ONE)).value);
        idle(200);
        // The left channel of the last 20 ms frame, projected on the tone: its amplitude (8000 as sent) comes back.
        byte[] pcm = (byte[]) audio.get(audio.size() - 1);
        double sin = 0, cos = 0;
        for (int i = 0; i < pcm.length / 4; i++) {
            // Rebuilds the little-endian 16-bit left sample from each 4-byte stereo frame, along
            // with the tone's phase at sample i of a 16 kHz stream.
            double phase = 2 * Math.PI * bud().toneHz * i / 16000, left = (short) ((pcm[4 * i] & 0xFF) | (pcm[4 * i + 1] << 8));
            sin += left * Math.sin(phase);
            cos += left * Math.cos(phase);
        }
        // For a sine wave, 2·|projection|/N recovers its amplitude; the 800 tolerance allows for
        // the codec's error.
        assertEquals(8000, 2 * Math.hypot(sin, cos) / (pcm.length / 4), 800);
    }

    @Test
    public void systemShortcuts() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(true, call("system.openAppDetailsSettings", null).value);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(true, call("system.openLocationSettings", null).value);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(true, call("system.openOemBatterySaver", null).value);
        // The battery-saver shortcut opens the request to ignore battery optimisations.
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(true, call("system.openOemBackgroundPermissions", null).value);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Setting the manufacturer makes the autostart shortcut choose its vendor-specific action,
        // with the app's package passed as an extra.
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(true, call("system.openOemAutostartSettings", null).value);
        Intent autostart = shadowOf(app).getNextStartedActivity();
        assertEquals("miui.intent.action.OP_AUTO_START", autostart.getAction());
        assertEquals(app.getPackageName(), autostart.getStringExtra("package_name"));
        Map<?, ?> diagnostics = (Map<?, ?>) call("system.getOemDiagnostics", null).value;
        assertEquals("Xiaomi", diagnostics.get("manufacturer"));
        assertEquals(35, diagnostics.get("androidSdk"));
        // locationServiceEnabled is only checked for presence, because its value depends on the
        // runner's location state.
        assertTrue(diagnostics.containsKey("locationServiceEnabled"));
    }
}

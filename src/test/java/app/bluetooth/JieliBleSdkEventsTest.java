/*
 * Checks that the earbud's battery, bond, connection-parameter and MTU events reach the events
 * channel, each tagged with a source naming the callback path that carried it. The loop connects
 * both addresses in turn and checks each path for each device; the MTU check then requests a new
 * size and finds it as the newest snapshot.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jieli.bluetooth.impl.StandInEarbud;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** The stand-in earbud's events reach jieli_ble/events through the SDK's listener managers and dispatchers. */
public class JieliBleSdkEventsTest extends JieliBleTestBase {
    /**
     * Searches newest first for an event of the type with this source; if none exists it throws an
     * AssertionError naming both.
     */
    private Map<String, Object> from(String type, String source) {
        List<Map<String, Object>> all = values(type);
        for (int i = all.size() - 1; i >= 0; i--) if (source.equals(all.get(i).get("source"))) return all.get(i);
        throw new AssertionError("no " + type + " from " + source);
    }

    @Test
    public void linkAndDeviceEventsArriveThroughTheDispatchers() {
        StandInEarbud.find(TWO).leftBattery = 35;
        // 11 is the platform's BOND_BONDING value, so TWO reports bonding while ONE reports
        // bonded, and its battery level of 35 tells its events apart.
        StandInEarbud.find(TWO).bondState = 11;
        for (String address : new String[] {ONE, TWO}) {
            connect(address);
            boolean one = address.equals(ONE);
            // Battery through RcspEventListenerManager (MultiTypeEvent 18), before any cached advertising info.
            Map<String, Object> battery = Map.of("level", one ? 80 : 35, "state", "unknown");
            assertTrue(values("device.battery").stream().anyMatch(v -> battery.equals(v.get("primary"))));
            // Bond through DeviceCallbackEvent 9 (BleEventCallback) and 4 (BleListenerForwarder).
            assertEquals(one ? "bonded" : "bonding", from("device.bondStateChanged", "sdkOnBondStatus").get("state"));
            assertEquals(one ? "bonded" : "bonding", from("device.bondStateChanged", "onBtBleListener").get("state"));
            // Connection parameters through GattQuadIntCallbackDispatcher 1 and 0.
            assertEquals(24, from("device.connectionParamsChanged", "onConnectionUpdated").get("connectionInterval"));
            assertEquals(500, from("device.connectionParamsChanged", "onBtBleListener").get("supervisionTimeout"));
        }
        // MTU through DeviceIntCallbackDispatcher 0.
        assertEquals(23, from("device.mtuSnapshot", "onBleMtuChanged").get("mtu"));
        call("device.requestMtu", dev(TWO, "mtu", 185));
        idle(10);
        // The snapshot that follows the request is the newest one, so from finds 185 and not the
        // earlier 23.
        assertEquals(185, from("device.mtuSnapshot", "onBleMtuChanged").get("mtu"));
    }
}

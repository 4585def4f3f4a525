// Stand-in for flutter_reactive_ble's DeviceConnector (its static toConnectionUpdate: connection event -> update).
package com.signify.hue.flutterreactiveble.ble;

import ble.ConnectionEvent;

import java.util.HashMap;
import java.util.Map;

public final class DeviceConnector {
    public static Object toConnectionUpdate(ConnectionEvent event) {
        Map<String, Object> update = new HashMap<>();
        update.put("deviceId", event.deviceId);
        update.put("connectionState", event.state.ordinal());
        return update;
    }
}

// Stand-in for the vendor SDK's SppEventCbManager (bluetooth_connect): hands SPP events to a listener.
package com.jieli.bluetooth_connect.tool;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth_connect.interfaces.listener.OnBtSppListener;
import java.util.UUID;

public class SppEventCbManager extends BaseCbManager<OnBtSppListener> {
    public static void notifyDeviceEvent(BluetoothDevice device, OnBtSppListener l) { l.onSwitchSppDevice(device); }
    public static void postSppDataNotification(BluetoothDevice device, UUID uuid, byte[] data, OnBtSppListener l) { l.onSppDataNotify(device, uuid, data); }
}

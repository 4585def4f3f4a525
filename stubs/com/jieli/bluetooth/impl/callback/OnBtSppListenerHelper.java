// Stand-in for the vendor SDK's OnBtSppListenerHelper: hands SPP events to the OnBtSppListeners through the callback dispatchers.
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtSppListener;
import java.util.UUID;

public class OnBtSppListenerHelper extends BaseCbManager<OnBtSppListener> implements OnBtSppListener {
    @Override public void onSwitchSppDevice(BluetoothDevice device) { callbackEvent(new DeviceCallbackDispatcher(device, 1)); }
    @Override public void onSppConnection(BluetoothDevice device, int status) { callbackEvent(new DeviceCallbackEvent(device, status, 6)); }
    @Override public void onSppDataNotify(BluetoothDevice device, UUID uuid, byte[] data) { callbackEvent(new SppCallbackDispatcher(device, uuid, data, 0)); }

    public static void notifyDeviceEvent(BluetoothDevice device, OnBtSppListener l) { l.onSwitchSppDevice(device); }
    public static void notifySppStatus(BluetoothDevice device, int status, OnBtSppListener l) { l.onSppConnection(device, status); }
    public static void notifySppDataNotification(BluetoothDevice device, UUID uuid, byte[] data, OnBtSppListener l) { l.onSppDataNotify(device, uuid, data); }
}

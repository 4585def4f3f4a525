// Stand-in for the vendor SDK's BluetoothCallbackManager: hands IBluetoothCallback events to the registered callbacks through the callback dispatchers.
package com.jieli.bluetooth.tool.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.ParcelUuid;
import com.jieli.bluetooth.bean.VoiceData;
import com.jieli.bluetooth.impl.callback.DeviceCallbackEvent;
import com.jieli.bluetooth.impl.callback.GattQuadIntCallbackDispatcher;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import java.util.UUID;

/** Events without an IBluetoothCallback route of their own go the IBluetoothEventListener way of BtManagerCallbackHelper. */
public class BluetoothCallbackManager extends BtManagerCallbackHelper implements IBluetoothCallback {
    public BluetoothCallbackManager(Handler handler) { super(handler); }

    @Override public void onBondStatus(BluetoothDevice device, int status) { postCbEvent(new DeviceCallbackEvent(device, status, 9)); }
    @Override public void onHfpStatus(BluetoothDevice device, int status) { postCbEvent(new DeviceCallbackEvent(device, status, 10)); }
    @Override public void onA2dpStatus(BluetoothDevice device, int status) { postCbEvent(new DeviceCallbackEvent(device, status, 12)); }
    @Override public void onSppStatus(BluetoothDevice device, int status) { postCbEvent(new DeviceCallbackEvent(device, status, 15)); }
    @Override public void onConnection(BluetoothDevice device, int status) { postCbEvent(new DeviceCallbackEvent(device, status, 16)); }
    @Override public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) { postCbEvent(new GattQuadIntCallbackDispatcher(gatt, interval, latency, timeout, status, 1)); }

    public static void notifyDiscoveryStatus(boolean bEnabled, boolean bBle, IBluetoothCallback l) { l.onDiscoveryStatus(bEnabled, bBle); }
    public static void notifyAdapterStatus(boolean bEnabled, boolean bHfp, IBluetoothCallback l) { l.onAdapterStatus(bEnabled, bHfp); }
    public static void notifyDeviceEvent(BluetoothDevice device, IBluetoothCallback l) { l.onDeviceVadEnd(device); }
    public static void notifyDeviceStateEvent(BluetoothDevice device, IBluetoothCallback l) { l.onDiscovery(device); }
    public static void notifyDeviceSwitchEvent(BluetoothDevice device, IBluetoothCallback l) { l.onSwitchConnectedDevice(device); }
    public static void notifyBondStatus(BluetoothDevice device, int status, IBluetoothCallback l) { l.onBondStatus(device, status); }
    public static void notifyHfpStatus(BluetoothDevice device, int status, IBluetoothCallback l) { l.onHfpStatus(device, status); }
    public static void notifyMtuChanged(BluetoothDevice device, int mtu, IBluetoothCallback l) { l.onMtuChanged(device, mtu); }
    public static void notifyA2dpStatus(BluetoothDevice device, int status, IBluetoothCallback l) { l.onA2dpStatus(device, status); }
    public static void notifyBleConnection(BluetoothDevice device, int status, IBluetoothCallback l) { l.onBleConnection(device, status); }
    public static void notifyStatusChange(BluetoothDevice device, int status, IBluetoothCallback l) { l.onBtDeviceConnectStatus(device, status); }
    public static void notifySppStatus(BluetoothDevice device, int status, IBluetoothCallback l) { l.onSppStatus(device, status); }
    public static void notifyConnection(BluetoothDevice device, int status, IBluetoothCallback l) { l.onConnection(device, status); }
    public static void notifyDeviceStatus(BluetoothDevice device, int block, int status, IBluetoothCallback l) { l.onBleDataBlockChanged(device, block, status); }
    public static void notifyBleData(BluetoothDevice device, UUID service, UUID characteristic, byte[] data, IBluetoothCallback l) { l.onBleDataNotification(device, service, characteristic, data); }
    public static void notifyBleWriteStatus(BluetoothDevice device, UUID service, UUID characteristic, byte[] data, int status, IBluetoothCallback l) { l.onBleWriteStatus(device, service, characteristic, data, status); }
    public static void notifyBleNotificationStatus(BluetoothDevice device, UUID service, UUID characteristic, boolean enabled, IBluetoothCallback l) { l.onBleNotificationStatus(device, service, characteristic, enabled); }
    public static void notifyConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status, IBluetoothCallback l) { l.onConnectionUpdated(gatt, interval, latency, timeout, status); }
    public static void notifyDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids, IBluetoothCallback l) { l.onDeviceUuids(device, uuids); }
    public static void notifyDeviceVoiceDataObject(BluetoothDevice device, VoiceData voiceData, IBluetoothCallback l) { l.onDeviceVoiceData(device, voiceData); }
}

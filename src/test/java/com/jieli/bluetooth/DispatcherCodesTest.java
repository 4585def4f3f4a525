package com.jieli.bluetooth;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.impl.callback.*;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspCallback;
import com.jieli.bluetooth.tool.callback.MultiTypeCallbackHandler;
import com.jieli.bluetooth.tool.callback.VoiceDataEvent;
import com.jieli.bluetooth_connect.bean.ErrorInfo;
import com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each code of each dispatcher reaches the listener method its route names. */
@RunWith(RobolectricTestRunner.class)
public class DispatcherCodesTest {
    private final List<String> heard = new ArrayList<>();
    private final BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("10:20:30:40:50:09");
    private final UUID u = UUID.randomUUID();
    private final Object any = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {
            com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback.class,
            com.jieli.bluetooth.interfaces.rcsp.callback.IRcspEventListener.class,
            com.jieli.bluetooth.interfaces.rcsp.callback.ITwsEventListener.class,
            com.jieli.bluetooth.interfaces.bluetooth.OnBrEdrListener.class,
            com.jieli.bluetooth.interfaces.bluetooth.OnBtDevicePairListener.class,
            com.jieli.bluetooth.interfaces.bluetooth.OnBtDiscoveryListener.class,
            com.jieli.bluetooth_connect.interfaces.listener.OnBtSppListener.class,
            com.jieli.bluetooth_connect.interfaces.callback.IBluetoothEventCallback.class,
            com.jieli.bluetooth_connect.interfaces.listener.OnBrEdrListener.class,
            com.jieli.bluetooth_connect.interfaces.listener.OnBtDevicePairListener.class,
            com.jieli.bluetooth_connect.interfaces.listener.OnBtDiscoveryListener.class},
            (p, m, args) -> heard.add(m.getName()));
    private final OnBtBleListener ble = new OnBtBleListener() {
        @Override public void onSwitchBleDevice(BluetoothDevice x) { heard.add("onSwitchBleDevice"); }
        @Override public void onBleConnection(BluetoothDevice x, int s) { heard.add("onBleConnection"); }
        @Override public void onBleBond(BluetoothDevice x, int s) { heard.add("onBleBond"); }
        @Override public void onBleMtuChanged(BluetoothDevice x, int m, int s) { heard.add("onBleMtuChanged"); }
        @Override public void onBleDataNotify(BluetoothDevice x, UUID a, UUID b, byte[] v) { heard.add("onBleDataNotify"); }
        @Override public void onBleWriteStatus(BluetoothDevice x, UUID a, UUID b, byte[] v, int s) { heard.add("onBleWriteStatus"); }
        @Override public void onBleNotificationStatus(BluetoothDevice x, UUID a, UUID b, boolean v) { heard.add("onBleNotificationStatus"); }
        @Override public void onConnectionUpdatedCallback(BluetoothGatt g, int s, int i, int l, int t) { heard.add("onConnectionUpdatedCallback"); }
        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int s) { heard.add("onCharacteristicRead"); }
        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int s) { heard.add("onCharacteristicWrite"); }
        @Override public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) { heard.add("onCharacteristicChanged"); }
        @Override public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor c, int s) { heard.add("onDescriptorRead"); }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor c, int s) { heard.add("onDescriptorWrite"); }
        @Override public void onConnectionStateChange(BluetoothGatt g, int s, int n) { heard.add("onConnectionStateChange"); }
        @Override public void onMtuChanged(BluetoothGatt g, int m, int s) { heard.add("onMtuChanged"); }
        @Override public void onReadRemoteRssi(BluetoothGatt g, int r, int s) { heard.add("onReadRemoteRssi"); }
        @Override public void onServicesDiscovered(BluetoothGatt g, int s) { heard.add("onServicesDiscovered"); }
        @Override public void onReliableWriteCompleted(BluetoothGatt g, int s) { heard.add("onReliableWriteCompleted"); }
    };
    private final OnRcspCallback rcsp = new OnRcspCallback() {
        @Override public void onSwitchConnectedDevice(BluetoothDevice x) { heard.add("onSwitchConnectedDevice"); }
        @Override public void onRcspStatus(BluetoothDevice x, int s) { heard.add("onRcspStatus"); }
        @Override public void onConnectStateChange(BluetoothDevice x, int s) { heard.add("onConnectStateChange"); }
    };

    private Object to(int code, Object... special) {
        for (int i = 0; i + 1 < special.length; i += 2) if ((int) special[i] == code) return special[i + 1];
        return any;
    }

    private void expect(String names, java.util.function.IntFunction<Object> event, Object... special) throws Exception {
        String[] expected = names.split(" ");
        heard.clear();
        for (int code = 0; code < expected.length; code++) {
            Object e = event.apply(code);
            e.getClass().getMethod("onCallback", Object.class).invoke(e, to(code, special));
        }
        assertEquals(event.apply(0).getClass().getSimpleName(), List.of(expected), heard);
    }

    @Test
    public void everyCodeReachesItsListenerMethod() throws Exception {
        expect("onAdapterStatus onDiscoveryStatusChange onDiscoveryStatus onAdapterStatus onDiscoveryStatus onAdapterStatus onDiscoveryStatus "
                + "onAdapterStatus onDiscoveryStatusChange onAdapterStatus", c -> new BtCallbackDispatcher(c, true, false));
        expect("onSwitchBleDevice onSwitchSppDevice onSwitchConnectedDevice onDeviceVadEnd onDiscovery onSwitchConnectedDevice onDeviceVadEnd "
                + "onSwitchConnectedDevice onDiscovery onSwitchBleDevice onSwitchConnectedDevice onSwitchSppDevice",
                c -> new DeviceCallbackDispatcher(d, c), 0, ble, 2, rcsp, 9, ble);
        expect("onHfpStatus onBrEdrConnection onA2dpStatus onBleConnection onBleBond onBtDeviceBond onSppConnection onRcspStatus "
                + "onConnectStateChange onBondStatus onHfpStatus onMtuChanged onA2dpStatus onBleConnection onBtDeviceConnectStatus onSppStatus "
                + "onConnection onSppStatus onConnection onA2dpStatus onBondStatus onHfpStatus onDeviceModeChange onPeripheralsModeChange "
                + "onPhoneCallStatusChange onDeviceRequestOp onBleConnection onBleBond onConnection onHfpStatus",
                c -> new DeviceCallbackEvent(d, 1, c), 3, ble, 4, ble, 7, rcsp, 8, rcsp, 26, ble, 27, ble);
        expect("onBleMtuChanged onBleDataBlockChanged onHighAndBassChange onBleMtuChanged onBleDataBlockChanged",
                c -> new DeviceIntCallbackDispatcher(d, 1, 2, c), 0, ble, 3, ble);
        expect("onBleDataNotify onBleDataNotification onBleDataNotify onBleDataNotification",
                c -> new DeviceUuidBytesCallbackDispatcher(d, u, u, new byte[1], c), 0, ble, 2, ble);
        expect("onBleWriteStatus onBleWriteStatus onBleWriteStatus onBleWriteStatus",
                c -> new DeviceUuidDataCallbackDispatcher(d, u, u, new byte[1], 0, c), 0, ble, 2, ble);
        expect("onBleNotificationStatus onBleNotificationStatus onBleNotificationStatus onBleNotificationStatus",
                c -> new DeviceUuidFlagCallbackDispatcher(d, u, u, true, c), 0, ble, 2, ble);
        expect("onCharacteristicRead onCharacteristicWrite onCharacteristicRead onCharacteristicWrite",
                c -> new GattCharacteristicCallbackDispatcher(null, null, 0, c), 0, ble, 1, ble, 2, ble, 3, ble);
        expect("onCharacteristicChanged onCharacteristicChanged", c -> new GattCharacteristicNotifyCallback(null, null, c), 0, ble, 1, ble);
        expect("onDescriptorWrite onDescriptorRead onDescriptorWrite", c -> new GattDescriptorCallbackDispatcher(null, null, 0, c), 0, ble, 1, ble, 2, ble);
        expect("onConnectionStateChange onMtuChanged onConnectionStateChange onMtuChanged onReadRemoteRssi",
                c -> new GattDualIntCallbackDispatcher(null, 0, 1, c), 0, ble, 1, ble, 2, ble, 3, ble, 4, ble);
        expect("onServicesDiscovered onReliableWriteCompleted onServicesDiscovered onReliableWriteCompleted",
                c -> new GattIntCallbackDispatcher(null, 0, c), 0, ble, 1, ble, 2, ble, 3, ble);
        expect("onConnectionUpdatedCallback onConnectionUpdated onConnectionUpdatedCallback onConnectionUpdated",
                c -> new GattQuadIntCallbackDispatcher(null, 1, 2, 3, 4, c), 0, ble, 2, ble);
        expect("onDeviceUuids onDeviceUuids onDeviceUuids onDeviceUuidsDiscovery onDeviceUuids", c -> new UuidsCallbackEvent(d, null, c));
        expect("onSppDataNotify onSppDataNotification onSppDataNotify", c -> new SppCallbackDispatcher(d, u, new byte[1], c));
        expect("onEdrService onEdrService", c -> new ProfileCallbackEvent(true, 1, null, c));
        expect("onDeviceVoiceData onDeviceVoiceData", c -> new VoiceDataEvent(d, null, c));
        expect("onDeviceCommand onDeviceResponse", c -> new DeviceCommandEvent(d, new CommandBase(1, "c", null), 4 + c));
        heard.clear();
        new MultiTypeCallbackHandler(10, d, new ErrorInfo(1, "pin")).onCallback(any);
        assertEquals(List.of("onPairError"), heard);
    }
}

// Stand-in for the vendor SDK's IBluetoothEventListener: the Bluetooth manager events (adapter, discovery, links, commands, data, errors).
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.VoiceData;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;

public interface IBluetoothEventListener {
    default void onA2dpStatus(BluetoothDevice device, int status) {}

    default void onAdapterStatus(boolean bEnabled, boolean discoverable) {}

    default void onBondStatus(BluetoothDevice device, int status) {}

    default void onConnection(BluetoothDevice device, int status) {}

    default void onDeviceCommand(BluetoothDevice device, CommandBase command) {}

    default void onDeviceData(BluetoothDevice device, byte[] data) {}

    default void onDeviceResponse(BluetoothDevice device, CommandBase command) {}

    default void onDeviceVadEnd(BluetoothDevice device) {}

    default void onDeviceVoiceData(BluetoothDevice device, byte[] data) {}

    default void onDeviceVoiceData(BluetoothDevice device, VoiceData voiceData) {}

    default void onDiscovery(BluetoothDevice device, BleScanMessage discoveryMsg) {}

    default void onDiscovery(BluetoothDevice device) {}

    default void onDiscoveryStatus(boolean bEnabled, boolean enableScan) {}

    default void onError(BaseError error) {}

    default void onHfpStatus(BluetoothDevice device, int status) {}

    default void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {}

    default void onSppStatus(BluetoothDevice device, int status) {}

    default void onSwitchConnectedDevice(BluetoothDevice device) {}
}

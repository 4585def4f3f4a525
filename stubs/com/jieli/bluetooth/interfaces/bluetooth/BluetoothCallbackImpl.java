// Stand-in for the vendor SDK's BluetoothCallbackImpl: the SDK's Bluetooth events, each an empty method to override.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.VoiceData;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;

public class BluetoothCallbackImpl {
    public void onA2dpStatus(BluetoothDevice device, int status) {}

    public void onBleConnection(BluetoothDevice device, int status) {}

    public void onBondStatus(BluetoothDevice device, int status) {}

    public void onBrEdrConnection(BluetoothDevice device, int status) {}

    public void onBtDeviceConnectStatus(BluetoothDevice device, int status) {}

    public void onConnection(BluetoothDevice device, int status) {}

    public void onHfpStatus(BluetoothDevice device, int status) {}

    public void onSppStatus(BluetoothDevice device, int status) {}

    public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {}

    public void onDeviceCommand(BluetoothDevice device, CommandBase cmd) {}

    public void onDeviceResponse(BluetoothDevice device, CommandBase cmd) {}

    public void onDeviceData(BluetoothDevice device, byte[] data) {}

    public void onDeviceVoiceData(BluetoothDevice device, byte[] data) {}

    public void onDeviceVoiceData(BluetoothDevice device, VoiceData voiceData) {}

    public void onDiscovery(BluetoothDevice device) {}

    public void onDiscovery(BluetoothDevice device, BleScanMessage scanMessage) {}

    public void onError(BaseError error) {}
}

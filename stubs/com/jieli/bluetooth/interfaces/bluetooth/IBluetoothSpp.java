// Stand-in for the vendor SDK's IBluetoothSpp: the classic SPP links.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import java.util.List;

public interface IBluetoothSpp {
    int connectSPPDevice(BluetoothDevice device);

    boolean disconnectSPPDevice(BluetoothDevice device);

    void destroy();

    BluetoothDevice getConnectedSPPDevice();

    List<BluetoothDevice> getConnectedSppDevices();

    BluetoothDevice getSppConnectingDevice();

    boolean isConnectedSppDevice(BluetoothDevice device);

    boolean isSppConnecting();

    void setConnectedSppDevice(BluetoothDevice device);

    boolean writeDataToSppDevice(BluetoothDevice device, byte[] data);

    void addListener(OnBtSppListener listener);

    void removeListener(OnBtSppListener listener);
}

// Stand-in for the vendor SDK's OnBtSppListener: SPP link, switch and data events.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import java.util.UUID;

public interface OnBtSppListener {
    default void onSppConnection(BluetoothDevice device, int status) {}

    default void onSwitchSppDevice(BluetoothDevice device) {}

    default void onSppDataNotify(BluetoothDevice device, UUID uuid, byte[] data) {}
}

// Stand-in for the vendor SDK's OnBtDiscoveryListener: discovery events.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.base.BaseError;

public interface OnBtDiscoveryListener {
    default void onDiscoveryStatusChange(boolean bEnabled, boolean bBle) {}

    default void onShowProductDialog(BluetoothDevice device, BleScanMessage advInfo) {}

    default void onDiscoveryDevice(BluetoothDevice device, BleScanMessage scanMessage) {}

    default void onDiscoveryError(BaseError error) {}
}

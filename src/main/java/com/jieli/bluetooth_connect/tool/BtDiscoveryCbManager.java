/*
 * Passes discovery events through to the OnBtDiscoveryListener instances managed by BaseCbManager,
 * while acting itself as a single OnBtDiscoveryListener. Each method wraps the identical call in a
 * lambda for callbackEvent, without filtering devices, duplicate results or scan flags.
 */
package com.jieli.bluetooth_connect.tool;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth_connect.bean.ErrorInfo;
import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;
import com.jieli.bluetooth_connect.interfaces.listener.OnBtDiscoveryListener;

public class BtDiscoveryCbManager extends BaseCbManager<OnBtDiscoveryListener> implements OnBtDiscoveryListener {

    @Override
    public void onDiscoveryDevice(BluetoothDevice device, BleScanMessage bleScanMessage) {
        callbackEvent(listener -> listener.onDiscoveryDevice(device, bleScanMessage));
    }

    @Override
    public void onShowProductDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {
        callbackEvent(listener -> listener.onShowProductDialog(device, bleScanMessage));
    }

    @Override
    public void onDiscoveryStatusChange(boolean devScan, boolean proScan) {
        // devScan and proScan are forwarded as a pair, so listeners receive both flags in one call
        // instead of separate updates.
        callbackEvent(listener -> listener.onDiscoveryStatusChange(devScan, proScan));
    }

    @Override
    public void onDiscoveryError(ErrorInfo error) {
        callbackEvent(listener -> listener.onDiscoveryError(error));
    }
}

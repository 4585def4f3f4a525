/*
 * Fans scan events out to OnBtDiscoveryListener instances: discovery state, found devices,
 * product-dialog requests and errors. Each callback becomes an event object with a type code and
 * is passed to callbackEvent. The static notify methods forward to one listener when that event is
 * delivered.
 */
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDiscoveryListener;

/**
 * 蓝牙扫描监听回调辅助类
 *
 */
public class OnBtDiscoveryListenerHelper extends BaseCbManager<OnBtDiscoveryListener> implements OnBtDiscoveryListener {

    @Override
    public void onDiscoveryStatusChange(boolean bEnabled, boolean bBle) {
        callbackEvent(new BtCallbackDispatcher(1, bEnabled, bBle));
    }

    @Override
    public void onShowProductDialog(BluetoothDevice device, BleScanMessage advInfo) {
        // Product dialogs and found devices share ScanMessageCallbackEvent and differ only by code
        // 1 versus 0, so swapping the codes would call the other listener method.
        callbackEvent(new ScanMessageCallbackEvent(device, advInfo, 1));
    }

    @Override
    public void onDiscoveryDevice(BluetoothDevice device, BleScanMessage scanMessage) {
        callbackEvent(new ScanMessageCallbackEvent(device, scanMessage, 0));
    }

    @Override
    public void onDiscoveryError(BaseError error) {
        // ErrorCallbackEvent code 0 carries only the error, with no device.
        callbackEvent(new ErrorCallbackEvent(error, 0));
    }

    public static void notifyDiscoveryStatusChange(boolean bOpen, boolean bBle, OnBtDiscoveryListener listener) {
        listener.onDiscoveryStatusChange(bOpen, bBle);
    }

    public static void notifyShowProductDialog(BluetoothDevice device, BleScanMessage scanMessage, OnBtDiscoveryListener listener) {
        listener.onShowProductDialog(device, scanMessage);
    }

    public static void notifyDiscoveryDevice(BluetoothDevice device, BleScanMessage scanMessage, OnBtDiscoveryListener listener) {
        listener.onDiscoveryDevice(device, scanMessage);
    }

    public static void notifyDiscoveryError(BaseError error, OnBtDiscoveryListener listener) {
        listener.onDiscoveryError(error);
    }
}

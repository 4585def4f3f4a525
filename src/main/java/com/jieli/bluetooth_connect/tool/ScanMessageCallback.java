/*
 * Bundles a Bluetooth device with its BleScanMessage and forwards both to a scan listener chosen
 * by a type code when onCallback runs. Codes 0 and 1 go to IBluetoothEventCallback, 2 goes to the
 * discovery method of OnBtDiscoveryListener, and every other code goes to its product-dialog
 * method.
 */
package com.jieli.bluetooth_connect.tool;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;
import com.jieli.bluetooth_connect.interfaces.callback.IBluetoothEventCallback;
import com.jieli.bluetooth_connect.interfaces.listener.OnBtDiscoveryListener;

public final class ScanMessageCallback implements BaseCbManager.CallbackImpl {
    // Selects which manager method the callback is dispatched to
    public final int type;
    public final BluetoothDevice device;
    public final BleScanMessage scanMessage;

    public ScanMessageCallback(BluetoothDevice device, BleScanMessage scanMessage, int type) {
        this.type = type;
        this.device = device;
        this.scanMessage = scanMessage;
    }

    @Override
    public final void onCallback(Object o) {
        // The object passed in must implement the interface for this type, or the cast throws
        // ClassCastException; for example, type 5 needs an OnBtDiscoveryListener.
        switch (type) {
            case 0:
                ((IBluetoothEventCallback) o).onDiscovery(device, scanMessage);
                return;
            case 1:
                ((IBluetoothEventCallback) o).onShowDialog(device, scanMessage);
                return;
            case 2:
                ((OnBtDiscoveryListener) o).onDiscoveryDevice(device, scanMessage);
                return;
            default:
                ((OnBtDiscoveryListener) o).onShowProductDialog(device, scanMessage);
                return;
        }
    }
}

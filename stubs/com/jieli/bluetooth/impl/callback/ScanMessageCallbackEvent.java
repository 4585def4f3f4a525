// Stand-in for the vendor SDK's ScanMessageCallbackEvent: a found device with its scan message (0) or a product dialog (1), for the discovery listeners.
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDiscoveryListener;

public final class ScanMessageCallbackEvent implements BaseCbManager.CallbackImpl {
    private final BluetoothDevice device;
    private final BleScanMessage message;
    private final int type;

    public ScanMessageCallbackEvent(BluetoothDevice device, BleScanMessage message, int type) {
        this.device = device;
        this.message = message;
        this.type = type;
    }

    @Override
    public void onCallback(Object listener) {
        if (type == 0) OnBtDiscoveryListenerHelper.notifyDiscoveryDevice(device, message, (OnBtDiscoveryListener) listener);
        else OnBtDiscoveryListenerHelper.notifyShowProductDialog(device, message, (OnBtDiscoveryListener) listener);
    }
}

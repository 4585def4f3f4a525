// Stand-in for the vendor SDK's ErrorCallbackEvent: an error for the discovery listeners (0) or the Bluetooth event listeners (2).
package com.jieli.bluetooth.impl.callback;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDiscoveryListener;
import com.jieli.bluetooth.tool.callback.BtManagerCallbackHelper;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;

public final class ErrorCallbackEvent implements BaseCbManager.CallbackImpl, CbBasicHelper.ICallbackHandler {
    private final BaseError error;
    private final int type;

    public ErrorCallbackEvent(BaseError error, int type) {
        this.error = error;
        this.type = type;
    }

    @Override
    public void onCallback(Object listener) {
        if (type == 0) OnBtDiscoveryListenerHelper.notifyDiscoveryError(error, (OnBtDiscoveryListener) listener);
        else BtManagerCallbackHelper.notifyError(error, (IBluetoothEventListener) listener);
    }
}

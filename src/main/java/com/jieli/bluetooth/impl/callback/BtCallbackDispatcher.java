/*
 * Forwards one adapter-state or discovery-state event, carried as two booleans, to a listener of
 * one of several unrelated types. It can serve as the callback for either BaseCbManager variant or
 * for CbBasicHelper. Whatever invokes onCallback passes the listener object. The stored action
 * code decides which type that object is cast to and which notify method receives the two flags.
 * All fields are final, so one instance can be reused for every listener in a pass.
 */
package com.jieli.bluetooth.impl.callback;

import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDevicePairListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDiscoveryListener;
import com.jieli.bluetooth.tool.callback.BluetoothCallbackManager;
import com.jieli.bluetooth.tool.callback.BtManagerCallbackHelper;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;
import com.jieli.bluetooth_connect.interfaces.callback.IBluetoothEventCallback;
import com.jieli.bluetooth_connect.tool.BluetoothEventCbManager;
import com.jieli.bluetooth_connect.tool.BtDiscoveryCbManager;
import com.jieli.bluetooth_connect.tool.BtPairEventCbManager;

/**
 * Forwards a two-flag status event to a listener; the action selects the listener type and handler.
 */
public final class BtCallbackDispatcher implements BaseCbManager.CallbackImpl, CbBasicHelper.ICallbackHandler, com.jieli.bluetooth_connect.tool.BaseCbManager.CallbackImpl {
    /**
     * Selects the dispatch branch: 0 through 8 each map to one listener type, and any other value
     * goes to the default branch.
     */
    public final int action;
    public final boolean enable;
    public final boolean secondFlag;

    /**
     * Flags are passed through untouched in the same order, enable first, to whichever handler the
     * action selects.
     */
    public BtCallbackDispatcher(int action, boolean enable, boolean secondFlag) {
        this.action = action;
        this.enable = enable;
        this.secondFlag = secondFlag;
    }

    @Override
    public final void onCallback(Object obj) {
        // The caller must pass an obj whose type matches action, or the cast throws
        // ClassCastException; for example action 1 expects the bluetooth OnBtDiscoveryListener
        // while action 8 expects the bluetooth_connect interface with the same simple name.
        switch (this.action) {
            case 0:
                OnBtDevicePairListenerHelper.notifyAdapterStatus(this.enable, this.secondFlag, (OnBtDevicePairListener) obj);
                return;
            case 1:
                OnBtDiscoveryListenerHelper.notifyDiscoveryStatusChange(this.enable, this.secondFlag, (OnBtDiscoveryListener) obj);
                return;
            case 2: // IBluetoothCallback
                BluetoothCallbackManager.notifyDiscoveryStatus(this.enable, this.secondFlag, (IBluetoothCallback) obj);
                return;
            case 3: // IBluetoothCallback
                BluetoothCallbackManager.notifyAdapterStatus(this.enable, this.secondFlag, (IBluetoothCallback) obj);
                return;
            case 4: // IBluetoothEventListener
                BtManagerCallbackHelper.notifyDiscoveryStatus(this.enable, this.secondFlag, (IBluetoothEventListener) obj);
                return;
            case 5: // IBluetoothEventListener
                BtManagerCallbackHelper.notifyAdapterStatus(this.enable, this.secondFlag, (IBluetoothEventListener) obj);
                return;
            // Cases 6 to 8 call the listener directly instead of going through a helper or
            // manager.
            case 6:
                ((IBluetoothEventCallback) obj).onDiscoveryStatus(this.enable, this.secondFlag);
                return;
            case 7:
                ((IBluetoothEventCallback) obj).onAdapterStatus(this.enable, this.secondFlag);
                return;
            case 8:
                ((com.jieli.bluetooth_connect.interfaces.listener.OnBtDiscoveryListener) obj).onDiscoveryStatusChange(this.enable, this.secondFlag);
                return;
            // Catches every action outside 0–8, including negative values, and treats obj as the
            // bluetooth_connect OnBtDevicePairListener.
            default:
                ((com.jieli.bluetooth_connect.interfaces.listener.OnBtDevicePairListener) obj).onAdapterStatus(this.enable, this.secondFlag);
                return;
        }
    }
}

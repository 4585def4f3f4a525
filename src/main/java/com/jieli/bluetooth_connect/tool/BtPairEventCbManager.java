/*
 * Forwards pairing and adapter events to OnBtDevicePairListener instances through the inherited
 * callbackEvent. It implements the same interface, so it can be registered wherever one listener
 * is expected.
 */
package com.jieli.bluetooth_connect.tool;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth_connect.bean.ErrorInfo;
import com.jieli.bluetooth_connect.interfaces.listener.OnBtDevicePairListener;

public class BtPairEventCbManager extends BaseCbManager<OnBtDevicePairListener> implements OnBtDevicePairListener {

    @Override
    public void onPairError(BluetoothDevice device, ErrorInfo error) {
        // The device and error are passed together unchanged; neither is screened for null here.
        callbackEvent(listener -> listener.onPairError(device, error));
    }

    @Override
    public void onAdapterStatus(boolean bOn, boolean bDiscovery) {
        callbackEvent(listener -> listener.onAdapterStatus(bOn, bDiscovery));
    }

    @Override
    public void onBtDeviceBond(BluetoothDevice device, int bondStatus) {
        callbackEvent(listener -> listener.onBtDeviceBond(device, bondStatus));
    }
}

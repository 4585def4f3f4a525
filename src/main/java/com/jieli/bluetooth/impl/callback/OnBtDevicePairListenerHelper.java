/*
 * Fans adapter, UUID, bond and pairing-error events out to OnBtDevicePairListener instances. Each
 * callback packs its arguments into the event class that fits them, tagged with a type code, and
 * passes it to callbackEvent. The static notify methods are what those events call for each
 * listener they are given.
 */
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDevicePairListener;

/**
 * 蓝牙绑定监听回调辅助类
 *
 */
public class OnBtDevicePairListenerHelper extends BaseCbManager<OnBtDevicePairListener> implements OnBtDevicePairListener {

    @Override
    public void onAdapterStatus(boolean bEnabled, boolean bBle) {
        // BtCallbackDispatcher code 0 marks an adapter change; OnBtDiscoveryListenerHelper uses
        // code 1 of the same class for discovery state.
        callbackEvent(new BtCallbackDispatcher(0, bEnabled, bBle));
    }

    @Override
    public void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids) {
        // Code 1 makes UuidsCallbackEvent call notifyDeviceUuids below, whereas code 0 would
        // target OnBrEdrListener.
        callbackEvent(new UuidsCallbackEvent(device, uuids, 1));
    }

    @Override
    public void onBtDeviceBond(BluetoothDevice device, int bondStatus) {
        // Code 5 makes DeviceCallbackEvent call notifyBtDeviceBond with the bond status as its
        // value.
        callbackEvent(new DeviceCallbackEvent(device, bondStatus, 5));
    }

    @Override
    public void onPairError(BluetoothDevice device, BaseError error) {
        callbackEvent(new DeviceErrorCallbackEvent(device, error, 0));
    }

    public static void notifyAdapterStatus(boolean bEnabled, boolean bBle, OnBtDevicePairListener listener) {
        listener.onAdapterStatus(bEnabled, bBle);
    }

    public static void notifyDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids, OnBtDevicePairListener listener) {
        listener.onDeviceUuids(device, uuids);
    }

    public static void notifyBtDeviceBond(BluetoothDevice device, int bondStatus, OnBtDevicePairListener listener) {
        listener.onBtDeviceBond(device, bondStatus);
    }

    public static void notifyPairError(BluetoothDevice device, BaseError error, OnBtDevicePairListener listener) {
        listener.onPairError(device, error);
    }
}

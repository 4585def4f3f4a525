/*
 * Relays classic Bluetooth events from a single OnBrEdrListener entry point to the listeners held
 * by BaseCbManager. Each override wraps the identical call, with its original arguments, in a
 * lambda for the inherited callbackEvent. Nothing is stored or checked here.
 */
package com.jieli.bluetooth_connect.tool;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.ParcelUuid;

import com.jieli.bluetooth_connect.interfaces.listener.OnBrEdrListener;

/**
 * 经典蓝牙事件回调管理类
 */
public class BrEdrEventCbManager extends BaseCbManager<OnBrEdrListener> implements OnBrEdrListener {

    @Override
    public void onEdrService(boolean open, int profile, BluetoothProfile edrHandle) {
        // The BluetoothProfile proxy is forwarded as the same object, together with the open flag
        // and profile id, so listeners can decide whether to keep or drop that reference.
        callbackEvent(listener -> listener.onEdrService(open, profile, edrHandle));
    }

    @Override
    public void onHfpStatus(BluetoothDevice device, int status) {
        callbackEvent(listener -> listener.onHfpStatus(device, status));
    }

    @Override
    public void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids) {
        callbackEvent(listener -> listener.onDeviceUuids(device, uuids));
    }

    @Override
    public void onBrEdrConnection(BluetoothDevice device, int status) {
        callbackEvent(listener -> listener.onBrEdrConnection(device, status));
    }

    @Override
    public void onA2dpStatus(BluetoothDevice device, int status) {
        callbackEvent(listener -> listener.onA2dpStatus(device, status));
    }
}

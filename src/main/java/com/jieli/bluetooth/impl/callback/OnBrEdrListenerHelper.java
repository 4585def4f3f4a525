/*
 * Fans classic Bluetooth (BR/EDR) events out to OnBrEdrListener instances. Each interface method
 * wraps its arguments in an event object with a type code and hands it to the inherited
 * callbackEvent. That event's onCallback, given a listener, calls the matching static notify
 * method here, which invokes the same method on that one listener.
 */
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.ParcelUuid;

import com.jieli.bluetooth.interfaces.bluetooth.OnBrEdrListener;

/**
 * 经典蓝牙操作状态的监听辅助类
 *
 */
public class OnBrEdrListenerHelper extends BaseCbManager<OnBrEdrListener> implements OnBrEdrListener {

    /**
     * Code 1 selects notifyBrEdrConnection in DeviceCallbackEvent's switch, and codes 0 and 2
     * below must likewise stay in step with it.
     */
    @Override
    public void onBrEdrConnection(BluetoothDevice device, int status) {
        callbackEvent(new DeviceCallbackEvent(device, status, 1));
    }

    @Override
    public void onHfpStatus(BluetoothDevice device, int status) {
        callbackEvent(new DeviceCallbackEvent(device, status, 0));
    }

    @Override
    public void onA2dpStatus(BluetoothDevice device, int status) {
        callbackEvent(new DeviceCallbackEvent(device, status, 2));
    }

    /**
     * UUID and service events use other event classes, UuidsCallbackEvent code 0 and
     * ProfileCallbackEvent code 0, because their arguments are not a device and an int.
     */
    @Override
    public void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids) {
        callbackEvent(new UuidsCallbackEvent(device, uuids, 0));
    }

    @Override
    public void onEdrService(boolean bEnable, int status, BluetoothProfile proxy) {
        callbackEvent(new ProfileCallbackEvent(bEnable, status, proxy, 0));
    }

    /**
     * The notify methods do no checks, so a null listener throws NullPointerException.
     */
    public static void notifyBrEdrConnection(BluetoothDevice device, int status, OnBrEdrListener listener) {
        listener.onBrEdrConnection(device, status);
    }

    public static void notifyHfpStatus(BluetoothDevice device, int status, OnBrEdrListener listener) {
        listener.onHfpStatus(device, status);
    }

    public static void notifyA2dpStatus(BluetoothDevice device, int status, OnBrEdrListener listener) {
        listener.onA2dpStatus(device, status);
    }

    public static void notifyDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids, OnBrEdrListener listener) {
        listener.onDeviceUuids(device, uuids);
    }

    public static void notifyEdrService(boolean bEnable, int status, BluetoothProfile proxy, OnBrEdrListener listener) {
        listener.onEdrService(bEnable, status, proxy);
    }
}

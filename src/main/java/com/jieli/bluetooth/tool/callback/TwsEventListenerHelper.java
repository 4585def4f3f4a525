/*
 * Forwards ITwsEventListener callbacks to registered listeners the same way as the other helpers:
 * each instance method wraps its arguments in a tagged event object for postCbEvent, and each
 * static notify method makes the direct, synchronous call on one listener.
 */
package com.jieli.bluetooth.tool.callback;

import extra.ExtraDataEvent;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.jieli.bluetooth.bean.device.DevBroadcastMsg;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.impl.callback.DeviceCallbackEvent;
import com.jieli.bluetooth.interfaces.rcsp.callback.ITwsEventListener;

public class TwsEventListenerHelper extends CbBasicHelper<ITwsEventListener> implements ITwsEventListener {

    /**
     * Passes no Handler, so it relies on the implicit call to CbBasicHelper's no-argument
     * constructor.
     */
    public TwsEventListenerHelper() {
    }

    public TwsEventListenerHelper(Handler handler) {
        super(handler);
    }

    @Override
    public void onDeviceBroadcast(BluetoothDevice device, DevBroadcastMsg devBroadcastMsg) {
        // Tag 9 follows the 0 to 8 that RcspEventListenerManager uses with
        // MultiTypeCallbackHandler.
        postCbEvent(new MultiTypeCallbackHandler(9, device, devBroadcastMsg));
    }

    @Override
    public void onDeviceSettingsInfo(BluetoothDevice device, int key, ADVInfoResponse response) {
        // ExtraDataEvent here carries an ADVInfoResponse as its payload, with tag 3 against the 2
        // used for expand functions.
        postCbEvent(new ExtraDataEvent(device, key, response, 3));
    }

    @Override
    public void onTwsStatusChange(BluetoothDevice device, boolean isTwsConnected) {
        postCbEvent(new FlagUpdateHandler(device, 1, isTwsConnected));
    }

    @Override
    public void onDeviceRequestOp(BluetoothDevice device, int op) {
        // Tag 25 comes after the DeviceCallbackEvent tags 17 to 24 of the other helpers.
        postCbEvent(new DeviceCallbackEvent(device, op, 25));
    }

    public static void notifyDeviceBroadcast(final BluetoothDevice device, final DevBroadcastMsg devBroadcastMsg, ITwsEventListener listener) {
        listener.onDeviceBroadcast(device, devBroadcastMsg);
    }

    public static void notifyDeviceSettingsInfo(final BluetoothDevice device, int key, final ADVInfoResponse response, ITwsEventListener listener) {
        listener.onDeviceSettingsInfo(device, key, response);
    }

    public static void notifyTwsStatusChange(final BluetoothDevice device, boolean isTwsConnected, ITwsEventListener listener) {
        listener.onTwsStatusChange(device, isTwsConnected);
    }

    public static void notifyDeviceRequestOp(BluetoothDevice device, int op, ITwsEventListener listener) {
        listener.onDeviceRequestOp(device, op);
    }
}

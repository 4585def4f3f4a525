/*
 * Turns each IBluetoothEventListener callback into an event object and hands it to postCbEvent of
 * CbBasicHelper, which holds the registered listeners and the Handler given to the constructor.
 * Each instance method only wraps its arguments, usually with an integer tag that tells apart
 * events sharing one event class. The static notify methods do the reverse step and call one
 * listener method directly. VoiceDataEvent, for one, calls such a notify method from its
 * onCallback when the event is applied to a listener, so a callback goes from instance method to
 * event object to postCbEvent, and later through a notify method to the listener.
 */
package com.jieli.bluetooth.tool.callback;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.jieli.bluetooth.bean.BleScanMessage;
import com.jieli.bluetooth.bean.VoiceData;
import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.impl.callback.BtCallbackDispatcher;
import com.jieli.bluetooth.impl.callback.DeviceCallbackDispatcher;
import com.jieli.bluetooth.impl.callback.DeviceCallbackEvent;
import com.jieli.bluetooth.impl.callback.DeviceCommandEvent;
import com.jieli.bluetooth.impl.callback.DiscoveryMessageEvent;
import com.jieli.bluetooth.impl.callback.ErrorCallbackEvent;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;

public class BtManagerCallbackHelper extends CbBasicHelper<IBluetoothEventListener> implements IBluetoothEventListener {

    /**
     * The Handler goes straight to CbBasicHelper; this class adds no fields, so all listener
     * storage lives in the base class.
     */
    public BtManagerCallbackHelper(Handler handler) {
        super(handler);
    }

    @Override
    public void onA2dpStatus(BluetoothDevice device, int status) {
        // DeviceCallbackEvent takes the tag last, after device and status; the tags used with it
        // here are 17 to 21, and RcspEventListenerManager and TwsEventListenerHelper use 22 to 25,
        // so no two callbacks in these files share one.
        postCbEvent(new DeviceCallbackEvent(device, status, 19));
    }

    @Override
    public void onAdapterStatus(boolean bEnabled, boolean discoverable) {
        // BtCallbackDispatcher takes the tag first, unlike DeviceCallbackEvent; 5 is used for the
        // adapter state and 4 in onDiscoveryStatus, with the two booleans passed through in the
        // order received.
        postCbEvent(new BtCallbackDispatcher(5, bEnabled, discoverable));
    }

    @Override
    public void onBondStatus(BluetoothDevice device, int status) {
        postCbEvent(new DeviceCallbackEvent(device, status, 20));
    }

    @Override
    public void onConnection(BluetoothDevice device, int status) {
        postCbEvent(new DeviceCallbackEvent(device, status, 18));
    }

    @Override
    public void onDeviceCommand(BluetoothDevice device, CommandBase command) {
        // DeviceCommandEvent serves both commands and responses; only the tag, 4 here and 5 in
        // onDeviceResponse, tells them apart.
        postCbEvent(new DeviceCommandEvent(device, command, 4));
    }

    @Override
    public void onDeviceData(BluetoothDevice device, byte[] data) {
        // Raw data and raw voice bytes both go through DeviceDataEvent, tag 4 here and 3 in
        // onDeviceVoiceData; the array reference is passed on as received, not copied here.
        postCbEvent(new DeviceDataEvent(device, 4, data));
    }

    @Override
    public void onDeviceResponse(BluetoothDevice device, CommandBase command) {
        postCbEvent(new DeviceCommandEvent(device, command, 5));
    }

    @Override
    public void onDeviceVadEnd(BluetoothDevice device) {
        // DeviceCallbackDispatcher carries only a device; tag 6 is used here, 7 in
        // onSwitchConnectedDevice and 8 in the one-argument onDiscovery.
        postCbEvent(new DeviceCallbackDispatcher(device, 6));
    }

    @Override
    public void onDeviceVoiceData(BluetoothDevice device, byte[] data) {
        postCbEvent(new DeviceDataEvent(device, 3, data));
    }

    @Override
    public void onDeviceVoiceData(BluetoothDevice device, VoiceData voiceData) {
        // Tag 1 reaches the default branch of VoiceDataEvent.onCallback, which casts the listener
        // to IBluetoothEventListener and calls notifyDeviceVoiceDataObject below; tag 0 would cast
        // to IBluetoothCallback instead.
        postCbEvent(new VoiceDataEvent(device, voiceData, 1));
    }

    @Override
    public void onDiscovery(BluetoothDevice device, BleScanMessage discoveryMsg) {
        // DiscoveryMessageEvent is shared with onShowDialog, tag 5 here and 4 there, since both
        // carry a device and a BleScanMessage.
        postCbEvent(new DiscoveryMessageEvent(device, discoveryMsg, 5));
    }

    @Override
    public void onDiscovery(BluetoothDevice device) {
        postCbEvent(new DeviceCallbackDispatcher(device, 8));
    }

    @Override
    public void onDiscoveryStatus(boolean bEnabled, boolean enableScan) {
        postCbEvent(new BtCallbackDispatcher(4, bEnabled, enableScan));
    }

    @Override
    public void onError(BaseError error) {
        postCbEvent(new ErrorCallbackEvent(error, 2));
    }

    @Override
    public void onHfpStatus(BluetoothDevice device, int status) {
        postCbEvent(new DeviceCallbackEvent(device, status, 21));
    }

    @Override
    public void onShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage) {
        postCbEvent(new DiscoveryMessageEvent(device, bleScanMessage, 4));
    }

    @Override
    public void onSppStatus(BluetoothDevice device, int status) {
        postCbEvent(new DeviceCallbackEvent(device, status, 17));
    }

    @Override
    public void onSwitchConnectedDevice(BluetoothDevice device) {
        postCbEvent(new DeviceCallbackDispatcher(device, 7));
    }

    /**
     * Each static notify method calls the given listener at once on the caller's thread with no
     * null check, so a null listener throws NullPointerException; none goes through the Handler.
     */
    public static void notifyA2dpStatus(BluetoothDevice device, int status, IBluetoothEventListener listener) {
        listener.onA2dpStatus(device, status);
    }

    public static void notifyAdapterStatus(boolean bEnabled, boolean discoverable, IBluetoothEventListener listener) {
        listener.onAdapterStatus(bEnabled, discoverable);
    }

    public static void notifyBondStatus(BluetoothDevice device, int status, IBluetoothEventListener listener) {
        listener.onBondStatus(device, status);
    }

    public static void notifyConnection(BluetoothDevice device, int status, IBluetoothEventListener listener) {
        listener.onConnection(device, status);
    }

    public static void notifyDeviceCommand(BluetoothDevice device, CommandBase command, IBluetoothEventListener listener) {
        listener.onDeviceCommand(device, command);
    }

    public static void notifyDeviceData(BluetoothDevice device, byte[] data, IBluetoothEventListener listener) {
        listener.onDeviceData(device, data);
    }

    public static void notifyDeviceResponse(BluetoothDevice device, CommandBase command, IBluetoothEventListener listener) {
        listener.onDeviceResponse(device, command);
    }

    public static void notifyDeviceVadEnd(BluetoothDevice device, IBluetoothEventListener listener) {
        listener.onDeviceVadEnd(device);
    }

    public static void notifyDeviceVoiceData(BluetoothDevice device, byte[] data, IBluetoothEventListener listener) {
        listener.onDeviceVoiceData(device, data);
    }

    /**
     * Forwards to the VoiceData overload of onDeviceVoiceData, whereas notifyDeviceVoiceData
     * forwards the byte array overload.
     */
    public static void notifyDeviceVoiceDataObject(BluetoothDevice device, VoiceData voiceData, IBluetoothEventListener listener) {
        listener.onDeviceVoiceData(device, voiceData);
    }

    /**
     * notifyDiscoveryDevice and notifyDiscoveryWithMessage reach the two onDiscovery overloads,
     * chosen by argument count.
     */
    public static void notifyDiscoveryDevice(BluetoothDevice device, IBluetoothEventListener listener) {
        listener.onDiscovery(device);
    }

    public static void notifyDiscoveryStatus(boolean bEnabled, boolean enableScan, IBluetoothEventListener listener) {
        listener.onDiscoveryStatus(bEnabled, enableScan);
    }

    public static void notifyDiscoveryWithMessage(BluetoothDevice device, BleScanMessage discoveryMsg, IBluetoothEventListener listener) {
        listener.onDiscovery(device, discoveryMsg);
    }

    public static void notifyError(BaseError error, IBluetoothEventListener listener) {
        listener.onError(error);
    }

    public static void notifyHfpStatus(BluetoothDevice device, int status, IBluetoothEventListener listener) {
        listener.onHfpStatus(device, status);
    }

    public static void notifyShowDialog(BluetoothDevice device, BleScanMessage bleScanMessage, IBluetoothEventListener listener) {
        listener.onShowDialog(device, bleScanMessage);
    }

    public static void notifySppStatus(BluetoothDevice device, int status, IBluetoothEventListener listener) {
        listener.onSppStatus(device, status);
    }

    public static void notifySwitchConnectedDevice(BluetoothDevice device, IBluetoothEventListener listener) {
        listener.onSwitchConnectedDevice(device);
    }
}

/*
 * Carries one device-level Bluetooth event, a device plus one int, to whichever listener interface
 * its type code names. A helper such as OnBrEdrListenerHelper builds it with a code and passes it
 * to callbackEvent. onCallback later receives a listener object, casts it to the interface for
 * that code, and forwards device and value through the matching static notify method, or straight
 * to the listener for the IBluetoothEventCallback codes. All fields are final, so one instance can
 * be handed to several listeners in turn.
 */
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;
import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothEventListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBrEdrListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtDevicePairListener;
import com.jieli.bluetooth.interfaces.bluetooth.OnBtSppListener;
import com.jieli.bluetooth.interfaces.rcsp.callback.IRcspEventListener;
import com.jieli.bluetooth.interfaces.rcsp.callback.ITwsEventListener;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspCallback;
import com.jieli.bluetooth.tool.callback.BluetoothCallbackManager;
import com.jieli.bluetooth.tool.callback.BtManagerCallbackHelper;
import com.jieli.bluetooth.tool.callback.CbBasicHelper;
import com.jieli.bluetooth.tool.callback.RcspEventListenerManager;
import com.jieli.bluetooth.tool.callback.TwsEventListenerHelper;
import com.jieli.bluetooth_connect.interfaces.callback.IBluetoothEventCallback;
import com.jieli.bluetooth_connect.tool.BleEventCbManager;
import com.jieli.bluetooth_connect.tool.BluetoothEventCbManager;

/**
 * 设备回调事件
 *
 */
public final class DeviceCallbackEvent implements BaseCbManager.CallbackImpl, CbBasicHelper.ICallbackHandler, com.jieli.bluetooth_connect.tool.BaseCbManager.CallbackImpl {
    /**
     * Selects both the listener interface and the method in onCallback. Codes 0 to 28 have their
     * own case, and every other value falls to the default branch.
     */
    public final int eventType;
    public final BluetoothDevice device;
    /**
     * Forwarded unchanged as the listener's int argument, for example a connection status, or the
     * MTU for code 11.
     */
    public final int value;

    /**
     * The type comes last here although it is the first field assigned; callers such as
     * OnBrEdrListenerHelper pass (device, status, code).
     */
    public DeviceCallbackEvent(BluetoothDevice device, int value, int type) {
        this.eventType = type;
        this.device = device;
        this.value = value;
    }

    /**
     * A listener that does not implement the interface cast for the current code throws
     * ClassCastException. For example, code 0 with value 2 becomes
     * OnBrEdrListener.onHfpStatus(device, 2) via OnBrEdrListenerHelper.notifyHfpStatus.
     */
    @Override
    public final void onCallback(Object listener) {
        switch (eventType) {
            // Codes 0 to 2 serve OnBrEdrListener: 0 is HFP, 1 is BR/EDR connection and 2 is A2DP,
            // matching what OnBrEdrListenerHelper builds.
            case 0:
                OnBrEdrListenerHelper.notifyHfpStatus(this.device, this.value, (OnBrEdrListener) listener);
                break;
            case 1:
                OnBrEdrListenerHelper.notifyBrEdrConnection(this.device, this.value, (OnBrEdrListener) listener);
                break;
            case 2:
                OnBrEdrListenerHelper.notifyA2dpStatus(this.device, this.value, (OnBrEdrListener) listener);
                break;
            // Codes 3 and 4 serve this package's OnBtBleListener, not the bluetooth_connect one
            // used by codes 26 and 27.
            case 3:
                OnBtBleListenerHelper.notifyBleConnection(this.device, this.value, (OnBtBleListener) listener);
                break;
            case 4:
                OnBtBleListenerHelper.notifyBleStatus(this.device, this.value, (OnBtBleListener) listener);
                break;
            case 5:
                OnBtDevicePairListenerHelper.notifyBtDeviceBond(this.device, this.value, (OnBtDevicePairListener) listener);
                break;
            case 6:
                OnBtSppListenerHelper.notifySppStatus(this.device, this.value, (OnBtSppListener) listener);
                break;
            case 7:
                OnRcspCallbackManager.notifyRcspStatus(this.device, this.value, (OnRcspCallback) listener);
                break;
            case 8:
                OnRcspCallbackManager.notifyConnectStateChange(this.device, this.value, (OnRcspCallback) listener);
                break;
            // Codes 9 to 16 serve IBluetoothCallback. HFP status is 10 here, 0 for OnBrEdrListener
            // and 21 for IBluetoothEventListener, so the code must match the interface of the
            // listeners the event reaches.
            case 9:
                BluetoothCallbackManager.notifyBondStatus(this.device, this.value, (IBluetoothCallback) listener);
                break;
            case 10:
                BluetoothCallbackManager.notifyHfpStatus(this.device, this.value, (IBluetoothCallback) listener);
                break;
            case 11:
                BluetoothCallbackManager.notifyMtuChanged(this.device, this.value, (IBluetoothCallback) listener);
                break;
            case 12:
                BluetoothCallbackManager.notifyA2dpStatus(this.device, this.value, (IBluetoothCallback) listener);
                break;
            case 13:
                BluetoothCallbackManager.notifyBleConnection(this.device, this.value, (IBluetoothCallback) listener);
                break;
            case 14:
                BluetoothCallbackManager.notifyStatusChange(this.device, this.value, (IBluetoothCallback) listener);
                break;
            case 15:
                BluetoothCallbackManager.notifySppStatus(this.device, this.value, (IBluetoothCallback) listener);
                break;
            case 16:
                BluetoothCallbackManager.notifyConnection(this.device, this.value, (IBluetoothCallback) listener);
                break;
            // Codes 17 to 21 serve IBluetoothEventListener through BtManagerCallbackHelper.
            case 17:
                BtManagerCallbackHelper.notifySppStatus(this.device, this.value, (IBluetoothEventListener) listener);
                break;
            case 18:
                BtManagerCallbackHelper.notifyConnection(this.device, this.value, (IBluetoothEventListener) listener);
                break;
            case 19:
                BtManagerCallbackHelper.notifyA2dpStatus(this.device, this.value, (IBluetoothEventListener) listener);
                break;
            case 20:
                BtManagerCallbackHelper.notifyBondStatus(this.device, this.value, (IBluetoothEventListener) listener);
                break;
            case 21:
                BtManagerCallbackHelper.notifyHfpStatus(this.device, this.value, (IBluetoothEventListener) listener);
                break;
            // Codes 22 to 24 report mode and phone-call changes to IRcspEventListener.
            case 22:
                RcspEventListenerManager.notifyDeviceModeChange(this.device, this.value, (IRcspEventListener) listener);
                break;
            case 23:
                RcspEventListenerManager.notifyPeripheralsModeChange(this.device, this.value, (IRcspEventListener) listener);
                break;
            case 24:
                RcspEventListenerManager.notifyPhoneCallStatusChange(this.device, this.value, (IRcspEventListener) listener);
                break;
            case 25:
                TwsEventListenerHelper.notifyDeviceRequestOp(this.device, this.value, (ITwsEventListener) listener);
                break;
            // Codes 26 and 27 post to the bluetooth_connect OnBtBleListener through
            // BleEventCbManager.
            case 26:
                BleEventCbManager.postBleConnection(this.device, this.value, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) listener);
                break;
            case 27:
                BleEventCbManager.postBleStatus(this.device, this.value, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) listener);
                break;
            case 28:
                ((IBluetoothEventCallback) listener).onConnection(this.device, this.value);
                break;
            // Only codes outside 0 to 28 reach this branch, and they are delivered as onHfpStatus
            // on IBluetoothEventCallback.
            default:
                ((IBluetoothEventCallback) listener).onHfpStatus(this.device, this.value);
                break;
        }
    }
}

/*
 * Forwards the result of a GATT descriptor operation, with its status, to one listener. Code 0
 * reports a descriptor write to this package's OnBtBleListener. Code 1 reports a read to the
 * connect package's listener, and any other value reports a write to it. On this package's side,
 * only writes are routed.
 */
package com.jieli.bluetooth.impl.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener;
import com.jieli.bluetooth_connect.tool.BleEventCbManager;

/**
 * GATT 回调事件实现类
 */
public final class GattDescriptorCallbackDispatcher implements BaseCbManager.CallbackImpl,
        com.jieli.bluetooth_connect.tool.BaseCbManager.CallbackImpl {

    public final int callbackType;
    public final BluetoothGattDescriptor descriptor;
    public final BluetoothGatt gatt;
    /**
     * GATT status, passed unchanged as the third argument.
     */
    public final int status;

    /**
     * The status comes before the route code in the arguments.
     */
    public GattDescriptorCallbackDispatcher(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status,
                                            int callbackType) {
        this.callbackType = callbackType;
        this.gatt = gatt;
        this.descriptor = descriptor;
        this.status = status;
    }

    @Override
    public final void onCallback(Object callback) {

        // A code of 2 or more, or a negative one, is treated as a descriptor write. The cast
        // throws ClassCastException if a non-null listener is not the connect OnBtBleListener.
        switch (callbackType) {
            case 0:
                OnBtBleListenerHelper.notifyDescriptorWrite(this.gatt, this.descriptor, this.status, (OnBtBleListener) callback);
                break;

            case 1:
                BleEventCbManager.notifyDescriptorRead(this.gatt, this.descriptor, this.status, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) callback);
                break;

            default:
                BleEventCbManager.notifyDescriptorWrite(this.gatt, this.descriptor, this.status, (com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener) callback);
                break;
        }
    }
}

// Stand-in for the vendor SDK's OnBtDevicePairListener: adapter, bond, UUID and pair-error events.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import com.jieli.bluetooth.bean.base.BaseError;

public interface OnBtDevicePairListener {
    default void onAdapterStatus(boolean bEnabled, boolean bBle) {}

    default void onDeviceUuids(BluetoothDevice device, ParcelUuid[] uuids) {}

    default void onBtDeviceBond(BluetoothDevice device, int bondStatus) {}

    default void onPairError(BluetoothDevice device, BaseError error) {}
}

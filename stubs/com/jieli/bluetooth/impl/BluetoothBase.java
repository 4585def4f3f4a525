// Stand-in for the vendor SDK's BluetoothBase: the context and options of a Bluetooth part, and its environment check.
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.utils.JL_Log;

public abstract class BluetoothBase {
    protected final String TAG = getClass().getSimpleName();
    protected final Context mContext;
    protected final BluetoothOption mBluetoothOption;

    protected BluetoothBase(Context context, BluetoothOption option) {
        this.mContext = context;
        this.mBluetoothOption = option != null ? option : BluetoothOption.createDefaultOption();
    }

    public Context getContext() { return mContext; }

    public BluetoothOption getBluetoothOption() { return mBluetoothOption; }

    /** Invalid when there is no device or Bluetooth is off. */
    public boolean checkBtEnvIsInvalid(String method, BluetoothDevice device) {
        return checkBtEnvIsInvalid(method, true, device);
    }

    /** Invalid when there is no device, or (if checkAdapter) Bluetooth is off. */
    public boolean checkBtEnvIsInvalid(String method, boolean checkAdapter, BluetoothDevice device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean invalid = device == null || (checkAdapter && (adapter == null || !adapter.isEnabled()));
        if (invalid) JL_Log.w(TAG, method, "Bluetooth environment is invalid.");
        return invalid;
    }

    public String printDeviceInfo(BluetoothDevice device) {
        return device == null ? "null" : device.getName() + "(" + device.getAddress() + ")";
    }
}

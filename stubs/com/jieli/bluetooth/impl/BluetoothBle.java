// Stands in for the JieLi SDK's BluetoothBle: which characteristic each connected device talks through.
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.ble.BleCharacteristic;

import java.util.HashMap;
import java.util.Map;

public class BluetoothBle {
    private final Map<String, BleCharacteristic> characteristics = new HashMap<>();

    /** Keeps the characteristic found for the device. */
    public void a(BluetoothDevice device, BleCharacteristic characteristic) {
        characteristics.put(device.getAddress(), characteristic);
    }

    public BleCharacteristic getCharacteristic(BluetoothDevice device) {
        return characteristics.get(device.getAddress());
    }
}

// Stand-in for the vendor OTA library's BluetoothOTAConfigure: the firmware file to upgrade from.
package com.jieli.jl_bt_ota.model;

public class BluetoothOTAConfigure {
    private String firmwareFilePath;

    public static BluetoothOTAConfigure createDefault() { return new BluetoothOTAConfigure(); }

    public BluetoothOTAConfigure setFirmwareFilePath(String path) { this.firmwareFilePath = path; return this; }

    public String getFirmwareFilePath() { return firmwareFilePath; }
}

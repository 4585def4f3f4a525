// Stand-in for the vendor SDK's BleScanMessage (bluetooth_connect): what a scan read from one advertisement.
package com.jieli.bluetooth_connect.bean.ble;

public class BleScanMessage {
    public byte[] rawData;
    public int rssi;
}

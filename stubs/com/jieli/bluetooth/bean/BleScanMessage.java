// Stand-in for the vendor SDK's BleScanMessage: what a scan read from one advertisement.
package com.jieli.bluetooth.bean;

public class BleScanMessage {
    public int vid;
    public int uid;
    public int pid;
    public int rssi;
    public byte[] rawData;
    public boolean isEnableConnect;
    public int leftDeviceQuantity;
    public int rightDeviceQuantity;
    public int chargingBinQuantity;
    public boolean isLeftCharging;
    public boolean isRightCharging;
    public boolean isDeviceCharging;
}

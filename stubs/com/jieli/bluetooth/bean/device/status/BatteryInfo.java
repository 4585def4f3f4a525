// Stand-in for the vendor SDK's BatteryInfo: the device's battery level.
package com.jieli.bluetooth.bean.device.status;

public class BatteryInfo {
    public int battery;

    public BatteryInfo(int battery) { this.battery = battery; }
}

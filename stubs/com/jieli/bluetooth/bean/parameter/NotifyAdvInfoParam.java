// Stand-in for the vendor SDK's NotifyAdvInfoParam: the battery levels the device pushes.
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

public class NotifyAdvInfoParam extends BaseParameter {
    public int leftDeviceQuantity;
    public int rightDeviceQuantity;
    public int chargingBinQuantity;
    public boolean isLeftCharging;
    public boolean isRightCharging;
    public boolean isDeviceCharging;
}

// Stand-in for the vendor SDK's ADVInfoResponse: the battery levels the device answers to an ADV query.
package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.CommonResponse;

public class ADVInfoResponse extends CommonResponse {
    public int leftDeviceQuantity;
    public int rightDeviceQuantity;
    public int chargingBinQuantity;
    public boolean isLeftCharging;
    public boolean isRightCharging;
    public boolean isDeviceCharging;
}

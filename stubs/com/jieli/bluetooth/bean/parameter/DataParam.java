// Stand-in for the vendor SDK's DataParam: a data payload (voice frames among them) pushed by the device.
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

public class DataParam extends BaseParameter {
    public byte[] data;

    public DataParam(byte[] data) { this.data = data; }
}

// Stand-in for the vendor SDK's CustomParam: the bytes of a vendor-defined frame.
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

public class CustomParam extends BaseParameter {
    public byte[] data;

    public CustomParam(byte[] data) { this.data = data; }
}

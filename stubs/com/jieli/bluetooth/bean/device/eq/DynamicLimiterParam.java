// Stand-in for the vendor SDK's DynamicLimiterParam: an audio effect setting sent as fixed-length data.
package com.jieli.bluetooth.bean.device.eq;

public class DynamicLimiterParam {
    private final byte[] data;

    public DynamicLimiterParam(byte[] data) { this.data = data; }

    public byte[] toData() { return data; }
}

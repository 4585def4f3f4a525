// Stand-in for the vendor SDK's ReverberationParam: an audio effect setting sent as fixed-length data.
package com.jieli.bluetooth.bean.device.eq;

public class ReverberationParam {
    private final byte[] data;

    public ReverberationParam(byte[] data) { this.data = data; }

    public byte[] toData() { return data; }
}

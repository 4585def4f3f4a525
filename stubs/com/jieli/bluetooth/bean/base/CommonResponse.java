// Stand-in for the vendor SDK's command response base: the raw reply bytes.
package com.jieli.bluetooth.bean.base;

public class CommonResponse {
    public byte[] rawData;
}

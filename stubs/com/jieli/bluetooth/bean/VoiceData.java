// Stand-in for the vendor SDK's VoiceData: one voice frame from the device.
package com.jieli.bluetooth.bean;

public class VoiceData {
    public byte[] data;

    public VoiceData(byte[] data) { this.data = data; }
}

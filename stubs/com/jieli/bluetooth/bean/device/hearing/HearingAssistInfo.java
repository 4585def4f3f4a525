// Stand-in for the vendor SDK's HearingAssistInfo: the hearing-assist version, channel count and frequencies.
package com.jieli.bluetooth.bean.device.hearing;

public class HearingAssistInfo {
    public byte version;
    public int channels;
    public int[] frequencies;

    public void setVersion(byte version) { this.version = version; }

    public void setChannels(int channels) { this.channels = channels; }

    public void setFrequencies(int[] frequencies) { this.frequencies = frequencies; }
}

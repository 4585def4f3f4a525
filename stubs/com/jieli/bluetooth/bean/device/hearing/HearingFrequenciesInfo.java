// Stand-in for the vendor SDK's HearingFrequenciesInfo: hearing-assist frequencies of all channels and the channel switches.
package com.jieli.bluetooth.bean.device.hearing;

public class HearingFrequenciesInfo {
    public int[] frequencies = new int[0];
    public boolean leftChannelSwitch;
    public boolean rightChannelSwitch;

    public HearingFrequenciesInfo setFrequencies(int[] frequencies) { this.frequencies = frequencies; return this; }

    public HearingFrequenciesInfo setLeftChannelSwitch(boolean on) { this.leftChannelSwitch = on; return this; }

    public HearingFrequenciesInfo setRightChannelSwitch(boolean on) { this.rightChannelSwitch = on; return this; }
}

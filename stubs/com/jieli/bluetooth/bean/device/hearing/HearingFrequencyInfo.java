// Stand-in for the vendor SDK's HearingFrequencyInfo: one hearing-assist frequency setting.
package com.jieli.bluetooth.bean.device.hearing;

public class HearingFrequencyInfo {
    public int channel;
    public int frequency;
    public boolean leftChannelSwitch;
    public boolean rightChannelSwitch;

    public HearingFrequencyInfo setChannel(int channel) { this.channel = channel; return this; }

    public HearingFrequencyInfo setFrequency(int frequency) { this.frequency = frequency; return this; }

    public HearingFrequencyInfo setLeftChannelSwitch(boolean on) { this.leftChannelSwitch = on; return this; }

    public HearingFrequencyInfo setRightChannelSwitch(boolean on) { this.rightChannelSwitch = on; return this; }
}

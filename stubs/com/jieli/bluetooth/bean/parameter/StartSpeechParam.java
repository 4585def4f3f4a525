// Stand-in for the vendor SDK's StartSpeechParam: the voice format and sample setting to stream with.
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

public class StartSpeechParam extends BaseParameter {
    public byte type;
    public byte freq;

    public StartSpeechParam(byte type, byte freq) {
        this.type = type;
        this.freq = freq;
    }
}

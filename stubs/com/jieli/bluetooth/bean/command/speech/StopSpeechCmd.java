// Stand-in for the vendor SDK's StopSpeechCmd: asks the device to stop sending voice frames.
package com.jieli.bluetooth.bean.command.speech;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.StopSpeechParam;

public class StopSpeechCmd extends CommandBase {
    public StopSpeechCmd(StopSpeechParam param) { super(7, "StopSpeechCmd", param); }
}

// Stand-in for the vendor SDK's StartSpeechCmd: asks the device to start sending voice frames.
package com.jieli.bluetooth.bean.command.speech;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.StartSpeechParam;

public class StartSpeechCmd extends CommandBase {
    public StartSpeechCmd(StartSpeechParam param) { super(6, "StartSpeechCmd", param); }
}

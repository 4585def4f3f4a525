// Stand-in for the vendor SDK's StopSpeechParam: the empty parameter of StopSpeechCmd.
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

public class StopSpeechParam extends BaseParameter {
}

// Stand-in for the vendor SDK's FunctionCmd: a function command carrying cmd, op code and extend data.
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.FunctionParam;

public class FunctionCmd extends CommandBase {
    public FunctionCmd(FunctionParam param) { super(2, "FunctionCmd", param); }
}

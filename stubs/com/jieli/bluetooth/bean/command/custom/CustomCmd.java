// Stand-in for the vendor SDK's CustomCmd: a vendor-defined frame sent as is.
package com.jieli.bluetooth.bean.command.custom;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.CustomParam;

public class CustomCmd extends CommandBase {
    public CustomCmd(CustomParam param) { super(4, "CustomCmd", param); }
}

// Stand-in for the vendor SDK's FunctionParam: function cmd, op code and extend data.
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

public class FunctionParam extends BaseParameter {
    public int cmd;
    public int opCode;
    public byte[] extend;

    public FunctionParam(int cmd, int opCode) {
        this.cmd = cmd;
        this.opCode = opCode;
    }

    public FunctionParam setExtend(byte[] extend) { this.extend = extend; return this; }
}

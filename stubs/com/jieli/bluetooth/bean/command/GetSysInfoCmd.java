// Stand-in for the vendor SDK's GetSysInfoCmd: a system-info query whose reply is a SysInfoResponse.
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.response.SysInfoResponse;

public class GetSysInfoCmd extends CommandBase {
    public GetSysInfoCmd(BaseParameter param) { super(3, "GetSysInfoCmd", param); }

    @Override
    public SysInfoResponse getResponse() { return (SysInfoResponse) super.getResponse(); }
}

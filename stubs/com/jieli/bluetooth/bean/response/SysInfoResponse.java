// Stand-in for the vendor SDK's SysInfoResponse: a function code and its attributes.
package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.CommonResponse;
import java.util.List;

public class SysInfoResponse extends CommonResponse {
    private final int function;
    private final List<AttrBean> attrs;

    public SysInfoResponse(int function, List<AttrBean> attrs) {
        this.function = function;
        this.attrs = attrs;
    }

    public int getFunction() { return function; }

    public List<AttrBean> getAttrs() { return attrs; }
}

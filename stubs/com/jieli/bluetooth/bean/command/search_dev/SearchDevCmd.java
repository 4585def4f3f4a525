// Stand-in for the vendor SDK's SearchDevCmd: starts or stops the find-device sound, or (without a parameter) asks its status.
package com.jieli.bluetooth.bean.command.search_dev;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.SearchDevParam;
import com.jieli.bluetooth.bean.response.SearchDevStatusResponse;

public class SearchDevCmd extends CommandBase {
    public SearchDevCmd(SearchDevParam param) { super(5, "SearchDevCmd", param); }

    @Override
    public SearchDevParam getParam() { return (SearchDevParam) super.getParam(); }

    @Override
    public SearchDevStatusResponse getResponse() { return (SearchDevStatusResponse) super.getResponse(); }
}

// Stand-in for the vendor SDK's SearchDevStatusResponse: the device's find-device state.
package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.CommonResponse;

public class SearchDevStatusResponse extends CommonResponse {
    public int op;
    public int timeout;
    public int way;
    public int player;
}

// Stand-in for the vendor SDK's SearchDevParam: find-device type, op (1 ring, 0 stop), timeout, way and player.
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

public class SearchDevParam extends BaseParameter {
    public int type;
    public int op;
    public int timeoutSec;
    public int way;
    public int player;

    public SearchDevParam setType(int type) { this.type = type; return this; }

    public SearchDevParam setOp(int op) { this.op = op; return this; }

    public SearchDevParam setTimeoutSec(int timeoutSec) { this.timeoutSec = timeoutSec; return this; }

    public SearchDevParam setWay(int way) { this.way = way; return this; }

    public SearchDevParam setPlayer(int player) { this.player = player; return this; }
}

// Stand-in for the vendor SDK's PCSlavePlayStatusInfo: the PC-slave playing state (an opaque value here).
package com.jieli.bluetooth.bean.device.pc_slave;

public class PCSlavePlayStatusInfo {}

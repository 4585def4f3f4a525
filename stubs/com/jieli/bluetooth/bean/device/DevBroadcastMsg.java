// Stand-in for the vendor SDK's DevBroadcastMsg: a TWS broadcast message (an opaque value here).
package com.jieli.bluetooth.bean.device;

public class DevBroadcastMsg {}

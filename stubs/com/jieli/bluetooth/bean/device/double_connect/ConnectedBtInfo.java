// Stand-in for the vendor SDK's ConnectedBtInfo: the phones linked to the device (an opaque value here).
package com.jieli.bluetooth.bean.device.double_connect;

public class ConnectedBtInfo {}

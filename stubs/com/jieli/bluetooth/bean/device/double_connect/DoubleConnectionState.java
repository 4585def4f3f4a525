// Stand-in for the vendor SDK's DoubleConnectionState: the double-connection setting (an opaque value here).
package com.jieli.bluetooth.bean.device.double_connect;

public class DoubleConnectionState {}

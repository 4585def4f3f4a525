// Stand-in for the vendor SDK's SendDataInfo: one data packet being sent (an opaque value here).
package com.jieli.bluetooth.bean.data;

public class SendDataInfo {}

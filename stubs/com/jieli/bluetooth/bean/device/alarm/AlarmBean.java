// Stand-in for the vendor SDK's AlarmBean: one alarm (an opaque value here).
package com.jieli.bluetooth.bean.device.alarm;

public class AlarmBean {}

// Stand-in for the vendor SDK's DefaultAlarmBell: one alarm bell (an opaque value here).
package com.jieli.bluetooth.bean.device.alarm;

public class DefaultAlarmBell {}

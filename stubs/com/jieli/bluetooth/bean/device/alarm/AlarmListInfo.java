// Stand-in for the vendor SDK's AlarmListInfo: the alarm list (an opaque value here).
package com.jieli.bluetooth.bean.device.alarm;

public class AlarmListInfo {}

// Stand-in for the vendor SDK's FmStatusInfo: the FM state (an opaque value here).
package com.jieli.bluetooth.bean.device.fm;

public class FmStatusInfo {}

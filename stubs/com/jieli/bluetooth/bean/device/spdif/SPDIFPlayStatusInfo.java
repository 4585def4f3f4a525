// Stand-in for the vendor SDK's SPDIFPlayStatusInfo: the SPDIF playing state (an opaque value here).
package com.jieli.bluetooth.bean.device.spdif;

public class SPDIFPlayStatusInfo {}

// Stand-in for the vendor SDK's LightControlInfo: the light settings (an opaque value here).
package com.jieli.bluetooth.bean.device.light;

public class LightControlInfo {}

// Stand-in for the vendor SDK's PlayModeInfo: the play mode (an opaque value here).
package com.jieli.bluetooth.bean.device.music;

public class PlayModeInfo {}

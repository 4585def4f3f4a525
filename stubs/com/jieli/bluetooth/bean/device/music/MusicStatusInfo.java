// Stand-in for the vendor SDK's MusicStatusInfo: the playing state (an opaque value here).
package com.jieli.bluetooth.bean.device.music;

public class MusicStatusInfo {}

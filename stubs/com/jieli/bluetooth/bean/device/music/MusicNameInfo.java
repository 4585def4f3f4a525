// Stand-in for the vendor SDK's MusicNameInfo: the playing track's name (an opaque value here).
package com.jieli.bluetooth.bean.device.music;

public class MusicNameInfo {}

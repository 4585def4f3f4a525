// Stand-in for the vendor SDK's ID3MusicInfo: the ID3 tags of the playing track (an opaque value here).
package com.jieli.bluetooth.bean.device.music;

public class ID3MusicInfo {}

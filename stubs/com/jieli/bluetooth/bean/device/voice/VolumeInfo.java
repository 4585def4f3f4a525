// Stand-in for the vendor SDK's VolumeInfo: the device volume, its max and whether it syncs.
package com.jieli.bluetooth.bean.device.voice;

public class VolumeInfo {
    public int volume;
    public int maxVol;
    public boolean isSupportVolumeSync;

    public VolumeInfo(int volume, int maxVol, boolean isSupportVolumeSync) {
        this.volume = volume;
        this.maxVol = maxVol;
        this.isSupportVolumeSync = isSupportVolumeSync;
    }
}

// Stand-in for the vendor SDK's DeviceInfo: what the device reports about itself once RCSP is up.
package com.jieli.bluetooth.bean.device;

public class DeviceInfo {
    public String name;
    public int pid;
    public int vid;
    public int uid;
    public String projectCode;
    public int protocolVersion;
    public String versionName;
    public String ubootVersionName;
    public boolean isEqEnable;
    public boolean isSupportAnc;
    public boolean isSupportAdaptiveANC;
    public boolean isSupportSmartNoPick;
    public boolean isSupportSceneDenoising;
    public boolean isSupportWindNoiseDetection;
    public boolean isSupportVocalBooster;
    public boolean isSupportSearchDevice;
    public String bleAddr;
    public String edrAddr;
    private int volume;
    private int maxVol;

    public int getVolume() { return volume; }

    public int getMaxVol() { return maxVol; }

    public void setVolume(int volume, int maxVol) {
        this.volume = volume;
        this.maxVol = maxVol;
    }
}

// Stand-in for the vendor SDK's OnRcspEventListener: device state changes (volume, EQ, battery, noise mode).
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.bean.device.eq.EqPresetInfo;
import com.jieli.bluetooth.bean.device.status.BatteryInfo;
import com.jieli.bluetooth.bean.device.voice.VolumeInfo;

public class OnRcspEventListener {
    public void onVolumeChange(BluetoothDevice device, VolumeInfo info) {}

    public void onEqPresetChange(BluetoothDevice device, EqPresetInfo info) {}

    public void onEqChange(BluetoothDevice device, EqInfo eqInfo) {}

    public void onBatteryChange(BluetoothDevice device, BatteryInfo info) {}

    public void onCurrentVoiceMode(BluetoothDevice device, VoiceMode mode) {}
}

// Stand-in for the vendor SDK's VolumeControlImpl: reads and sets the device volume and reads its max.
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.interfaces.rcsp.callback.BooleanRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

public class VolumeControlImpl extends MusicControlImpl {
    public VolumeControlImpl(RcspOpImpl rcspOp) {
        super(rcspOp);
    }

    /** The max from the device info, 0 while the device is not connected. */
    public int getMaxVolume(BluetoothDevice device) {
        DeviceInfo info = rcspOp.getDeviceInfo(device);
        return info == null ? 0 : info.getMaxVol();
    }

    public void adjustVolume(BluetoothDevice device, int volume, OnRcspActionCallback<Boolean> callback) {
        sendRcspCommand(device, new CommandBase(20, "SetVolumeCmd", new CustomParam(new byte[]{(byte) volume})),
                new BooleanRcspActionCallback("adjustVolume", callback));
    }

    public void getCurrentVolume(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        sendRcspCommand(device, new CommandBase(19, "GetVolumeCmd", null),
                new BooleanRcspActionCallback("getCurrentVolume", callback));
    }
}

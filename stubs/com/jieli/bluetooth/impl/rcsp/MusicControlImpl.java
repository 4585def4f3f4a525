// Stand-in for the vendor SDK's MusicControlImpl: the base of the RCSP operators; sends commands and sets the device volume.
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.BooleanRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;

public class MusicControlImpl {
    protected final String tag = getClass().getSimpleName();
    protected final RcspOpImpl rcspOp;

    public MusicControlImpl(RcspOpImpl rcspOp) {
        this.rcspOp = rcspOp;
    }

    public void sendRcspCommand(BluetoothDevice device, CommandBase cmd, RcspCommandCallback callback) {
        rcspOp.sendRcspCommand(device, cmd, callback);
    }

    public void adjustVolume(BluetoothDevice device, int volume, OnRcspActionCallback<Boolean> callback) {
        sendRcspCommand(device, new CommandBase(20, "SetVolumeCmd", new CustomParam(new byte[]{(byte) volume})),
                new BooleanRcspActionCallback("adjustVolume", callback));
    }
}

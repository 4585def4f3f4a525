// Stand-in for the vendor SDK's TwsOpImpl: device name and noise mode (ANC) calls.
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.interfaces.rcsp.callback.BooleanRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.CustomRcspActionCallback;
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback;
import java.nio.charset.StandardCharsets;

public class TwsOpImpl extends MusicControlImpl {
    public TwsOpImpl(RcspOpImpl rcspOp) {
        super(rcspOp);
    }

    /** Answers the command's status (0) on success. */
    public void configDeviceName(BluetoothDevice device, String name, OnRcspActionCallback<Integer> callback) {
        sendRcspCommand(device, new CommandBase(16, "SetDeviceNameCmd", new CustomParam(name.getBytes(StandardCharsets.UTF_8))),
                new CustomRcspActionCallback<>("configDeviceName", callback, (d, cmd) -> cmd.getStatus()));
    }

    public void getCurrentVoiceMode(BluetoothDevice device, OnRcspActionCallback<Boolean> callback) {
        sendRcspCommand(device, new CommandBase(17, "GetVoiceModeCmd", null),
                new BooleanRcspActionCallback("getCurrentVoiceMode", callback));
    }

    public void setCurrentVoiceMode(BluetoothDevice device, VoiceMode mode, OnRcspActionCallback<Boolean> callback) {
        sendRcspCommand(device, new CommandBase(18, "SetVoiceModeCmd", new CustomParam(new byte[]{(byte) mode.mode})),
                new BooleanRcspActionCallback("setCurrentVoiceMode", callback));
    }
}

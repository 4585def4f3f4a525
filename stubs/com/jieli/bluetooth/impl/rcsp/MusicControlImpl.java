// Stand-in for the vendor SDK's MusicControlImpl: the base of the RCSP operators; sends commands.
package com.jieli.bluetooth.impl.rcsp;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback;

public class MusicControlImpl {
    protected final String tag = getClass().getSimpleName();
    protected final RcspOpImpl rcspOp;

    public MusicControlImpl(RcspOpImpl rcspOp) {
        this.rcspOp = rcspOp;
    }

    public void sendRcspCommand(BluetoothDevice device, CommandBase cmd, RcspCommandCallback callback) {
        rcspOp.sendRcspCommand(device, cmd, callback);
    }
}

// Stand-in for the vendor SDK's DisconnectClassicBluetoothCmd: asks the device to drop its classic (EDR) link.
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;

public class DisconnectClassicBluetoothCmd extends CommandBase {
    public DisconnectClassicBluetoothCmd() { super(1, "DisconnectClassicBluetoothCmd", null); }
}

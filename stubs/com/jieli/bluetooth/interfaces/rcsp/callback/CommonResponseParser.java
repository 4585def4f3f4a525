// Stand-in for the vendor SDK's CommonResponseParser: reads an operator's result out of the answered command.
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;
import com.jieli.bluetooth.bean.base.CommandBase;

public interface CommonResponseParser<T> {
    T obtainResult(BluetoothDevice device, CommandBase command);
}

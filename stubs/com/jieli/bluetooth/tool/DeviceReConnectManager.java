// Stand-in for the vendor SDK's DeviceReConnectManager: a() takes a reconnect that failed and hands it to the failure listener.
package com.jieli.bluetooth.tool;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.history.HistoryBluetoothDevice;
import java.util.function.BiConsumer;

public class DeviceReConnectManager {
    public BiConsumer<HistoryBluetoothDevice, BaseError> onReconnectFailed;

    public void a(HistoryBluetoothDevice device, BaseError error) {
        if (onReconnectFailed != null) onReconnectFailed.accept(device, error);
    }
}

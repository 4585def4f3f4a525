/*
 * Holds one alarm event for one Bluetooth device and, when the dispatcher hands it a listener,
 * forwards the device and alarm to RcspEventListenerManager as either an alarm notification or an
 * alarm stop, chosen by the type fixed at construction.
 */
package com.jieli.bluetooth.tool.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.device.alarm.AlarmBean;
import com.jieli.bluetooth.interfaces.rcsp.callback.IRcspEventListener;

public final class AlarmUpdateHandler implements CbBasicHelper.ICallbackHandler {
    public final BluetoothDevice device;
    public final AlarmBean alarm;
    // selects which notification is dispatched
    public final int type;

    public AlarmUpdateHandler(BluetoothDevice bluetoothDevice, AlarmBean alarmBean, int type) {
        this.type = type;
        this.device = bluetoothDevice;
        this.alarm = alarmBean;
    }

    @Override
    public final void onCallback(Object obj) {
        // Only 0 selects the notify path; any other value, negatives included, sends the stop
        // notification.
        switch (type) {
            case 0:
                RcspEventListenerManager.notifyAlarmNotify(device, alarm, (IRcspEventListener) obj);
                return;
            default:
                RcspEventListenerManager.notifyAlarmStop(device, alarm, (IRcspEventListener) obj);
                return;
        }
    }
}

// Stand-in for the vendor SDK's HistoryBluetoothDevice: a device once connected (an opaque value here).
package com.jieli.bluetooth.bean.history;

public class HistoryBluetoothDevice {}

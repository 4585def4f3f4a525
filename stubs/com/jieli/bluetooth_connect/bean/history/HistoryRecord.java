// Stand-in for the vendor SDK's HistoryRecord (bluetooth_connect): a device once connected.
package com.jieli.bluetooth_connect.bean.history;

public class HistoryRecord {
    public String address;
    public String name;
}

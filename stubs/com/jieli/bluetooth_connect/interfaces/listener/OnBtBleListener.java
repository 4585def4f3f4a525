// Stand-in for the vendor SDK's OnBtBleListener (bluetooth_connect): the same BLE and GATT events.
package com.jieli.bluetooth_connect.interfaces.listener;

public class OnBtBleListener extends com.jieli.bluetooth.interfaces.bluetooth.OnBtBleListener {}

// Stand-in for the vendor SDK's OnBtSppListener (bluetooth_connect): the same SPP events.
package com.jieli.bluetooth_connect.interfaces.listener;

public interface OnBtSppListener extends com.jieli.bluetooth.interfaces.bluetooth.OnBtSppListener {}

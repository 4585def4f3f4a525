// Stand-in for the vendor SDK's DevStorageInfo: the device's storage (an opaque value here).
package com.jieli.bluetooth.bean.device.status;

public class DevStorageInfo {}

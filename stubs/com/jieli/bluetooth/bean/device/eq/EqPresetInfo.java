// Stand-in for the vendor SDK's EqPresetInfo: the device's EQ presets.
package com.jieli.bluetooth.bean.device.eq;

public class EqPresetInfo {
}

// Stand-in for the vendor SDK's HearingFrequenciesInfo: hearing-assist gains for all frequencies.
package com.jieli.bluetooth.bean.device.hearing;

public class HearingFrequenciesInfo {
}

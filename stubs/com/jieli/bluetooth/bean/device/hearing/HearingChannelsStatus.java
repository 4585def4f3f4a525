// Stand-in for the vendor SDK's HearingChannelsStatus: the hearing-assist channel state (an opaque value here).
package com.jieli.bluetooth.bean.device.hearing;

public class HearingChannelsStatus {}

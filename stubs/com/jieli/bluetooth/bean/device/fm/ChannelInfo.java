// Stand-in for the vendor SDK's ChannelInfo: one FM channel (an opaque value here).
package com.jieli.bluetooth.bean.device.fm;

public class ChannelInfo {}

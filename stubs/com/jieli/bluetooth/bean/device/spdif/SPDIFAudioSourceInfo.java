// Stand-in for the vendor SDK's SPDIFAudioSourceInfo: the SPDIF audio source (an opaque value here).
package com.jieli.bluetooth.bean.device.spdif;

public class SPDIFAudioSourceInfo {}

// Stand-in for the vendor SDK's VoiceFunc: the voice functions (an opaque value here).
package com.jieli.bluetooth.bean.device.voice;

public class VoiceFunc {}

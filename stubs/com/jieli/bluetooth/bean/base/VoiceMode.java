// Stand-in for the vendor SDK's VoiceMode: the noise mode (0 off, 1 ANC, 2 transparency) and its levels.
package com.jieli.bluetooth.bean.base;

public class VoiceMode {
    public int mode;
    public int leftCurVal;
    public int rightCurVal;
    public int leftMax;
    public int rightMax;

    public VoiceMode setMode(int mode) { this.mode = mode; return this; }
}

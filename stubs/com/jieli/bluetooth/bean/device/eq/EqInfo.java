// Stand-in for the vendor SDK's EqInfo: an EQ mode, its band gains and band frequencies.
package com.jieli.bluetooth.bean.device.eq;

public class EqInfo {
    private final int mode;
    private final byte[] value;
    private int[] freqs;

    public EqInfo(int mode, byte[] value) {
        this.mode = mode;
        this.value = value;
    }

    public int getMode() { return mode; }

    public byte[] getValue() { return value; }

    public int[] getFreqs() { return freqs; }

    public EqInfo setFreqs(int[] freqs) { this.freqs = freqs; return this; }

    /** Whether the gains are dynamic; the app sends fixed gains. */
    public boolean isDynamic() { return false; }
}

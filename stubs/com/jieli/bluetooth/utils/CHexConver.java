// Stand-in for the vendor SDK's CHexConver: byte helpers.
package com.jieli.bluetooth.utils;

public final class CHexConver {
    private CHexConver() {}

    /** Two bytes, high byte first, as an unsigned 16-bit value. */
    public static int bytesToInt(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }
}

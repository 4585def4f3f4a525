// Stand-in for the vendor SDK's CHexConver: byte helpers.
package com.jieli.bluetooth.utils;

public final class CHexConver {
    private CHexConver() {}

    /** Two bytes, high byte first, as an unsigned 16-bit value. */
    public static int bytesToInt(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /** The bytes as hex pairs separated by spaces, e.g. "0A FF". */
    public static String byte2HexStr(byte[] data) {
        if (data == null) return "";
        StringBuilder out = new StringBuilder();
        for (byte b : data) out.append(out.length() == 0 ? "" : " ").append(String.format("%02X", b & 0xFF));
        return out.toString();
    }
}

// Stand-in earbud behind the vendor SDK stand-in: its identity and state are settings, kept in memory.
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The earbuds in range. System property jieli.earbuds lists them as "ADDRESS=Name;ADDRESS=Name";
 * each one's state below may be changed before or while it runs.
 */
public class StandInEarbud {
    public static final List<StandInEarbud> ALL = new ArrayList<>();

    static {
        reset();
    }

    public final String address;
    public String name;
    public int cid = 46669;
    public int bid = 256;
    public int pid = 17;
    public int rssi = -55;
    public boolean inRange = true;
    /** Whether RCSP comes up by itself on connect; if not, only the app's ready timeout goes on. */
    public boolean rcspReady = true;
    /** Whether A2DP and HFP come up with the connection, else only on request. */
    public boolean classicOnConnect = true;
    /** Whether it answers RCSP commands at all. */
    public boolean answers = true;
    public int bondState = BluetoothDevice.BOND_BONDED;
    public int volume = 8;
    public int maxVolume = 16;
    public int eqMode;
    public byte[] eqValues = new byte[10];
    public int[] eqFreqs = {32, 64, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
    public int ancMode;
    public int ancLevel = 5;
    public int ancMax = 10;
    public int leftBattery = 80;
    public int rightBattery = 70;
    public int caseBattery = 50;
    public boolean caseCharging = true;
    public int mtu = 23;
    public int maxMtu = 247;
    public String firmware = "1.0.0";
    public int hearingVersion = 1;
    /** Hearing assist: each channel's frequency, and the left and right channel switches. */
    public int[] hearingFrequencies = {250, 500, 1000, 2000, 4000, 8000};
    public boolean hearingLeft;
    public boolean hearingRight;
    /** Fixed-length data by id (1 reverberation, 2 dynamic limiter). */
    public final Map<Integer, byte[]> fixedData = new HashMap<>();
    /** The voice it speaks: a tone of this frequency. */
    public int toneHz = 500;

    // What the link did to it.
    public boolean connected;
    public int a2dp;
    public int hfp;
    public int findOp;
    public int findTimeout;
    public int findWay;
    public int findPlayer;
    public int ringCount;
    public int translationType = -1;
    /** The status it answers a start-speech command with; 0 starts it, any other refuses it. */
    public int speechStartStatus;
    public boolean speaking;
    public int voiceFrames;
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private OpusEncoder encoder;

    public StandInEarbud(String address, String name) {
        this.address = address;
        this.name = name;
    }

    /** Back to the earbuds of the setting, in their first state. */
    public static void reset() {
        ALL.clear();
        String setting = System.getProperty("jieli.earbuds", "10:20:30:40:50:01=Buds One;10:20:30:40:50:02=Buds Two");
        for (String entry : setting.split(";")) {
            String[] parts = entry.trim().split("=", 2);
            if (parts[0].isEmpty()) continue;
            ALL.add(new StandInEarbud(parts[0].trim().toUpperCase(), parts.length > 1 ? parts[1].trim() : parts[0]));
        }
    }

    /**
     * One voice packet as the earbud sends it: a 2-byte head (sequence, length 80) and 80 bytes of
     * Opus (16 kHz stereo, 32 kbit/s constant) holding the next 20 ms of its tone.
     */
    public byte[] voiceFrame() {
        short[] pcm = new short[320 * 2];
        for (int i = 0; i < 320; i++) {
            pcm[2 * i] = pcm[2 * i + 1] = (short) (8000 * Math.sin(2 * Math.PI * toneHz * (voiceFrames * 320L + i) / 16000));
        }
        byte[] frame = new byte[82];
        try {
            if (encoder == null) {
                encoder = new OpusEncoder(16000, 2, OpusApplication.OPUS_APPLICATION_AUDIO);
                encoder.setBitrate(32000);
                encoder.setUseVBR(false);
            }
            encoder.encode(pcm, 0, 320, frame, 2, 80);
        } catch (OpusException e) {
            throw new IllegalStateException(e);
        }
        frame[0] = (byte) voiceFrames++;
        frame[1] = 80;
        return frame;
    }

    public static StandInEarbud find(String address) {
        for (StandInEarbud bud : ALL) {
            if (bud.address.equalsIgnoreCase(address)) return bud;
        }
        return null;
    }

    /** Takes the earbud out of range (false) or back (true); a connected earbud loses its link. */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        if (!inRange && connected && JL_BluetoothManager.instance() != null) JL_BluetoothManager.instance().linkLost(this);
    }

    /** The advertisement: cid, bid and pid, each low byte first, then a flags byte. */
    public byte[] advertisement() {
        return new byte[]{(byte) cid, (byte) (cid >> 8), (byte) bid, (byte) (bid >> 8), (byte) pid, (byte) (pid >> 8), 0};
    }

    /** Gives Robolectric's BluetoothDevice of this address the earbud's name, bond and link state. */
    public void dress(BluetoothDevice device) {
        shadow(device, "setName", String.class, name);
        shadow(device, "setBondState", int.class, bondState);
        shadow(device, "setConnected", boolean.class, connected);
    }

    private static void shadow(BluetoothDevice device, String method, Class<?> type, Object value) {
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow")
                    .getMethod("extract", Object.class).invoke(null, device);
            shadow.getClass().getMethod(method, type).invoke(shadow, value);
        } catch (ReflectiveOperationException e) {
            // Not under Robolectric: the device keeps what the system says.
        }
    }
}

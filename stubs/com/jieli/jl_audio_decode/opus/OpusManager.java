// Stand-in for the vendor audio library's OpusManager: a plain packet-to-PCM stand-in, not a real Opus decoder (see README).
package com.jieli.jl_audio_decode.opus;

import com.jieli.jl_audio_decode.callback.OnDecodeStreamCallback;
import com.jieli.jl_audio_decode.opus.model.OpusOption;
import java.io.ByteArrayOutputStream;

/**
 * Cuts the written stream into packets (a 2-byte head, when the option says so, plus packetSize
 * bytes) and gives one 20 ms frame of 16-bit little-endian PCM per packet, each packet byte spread
 * over the frame's samples. No real Opus decoding takes place.
 */
public class OpusManager {
    private OpusOption option;
    private OnDecodeStreamCallback callback;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public void startDecodeStream(OpusOption option, OnDecodeStreamCallback callback) {
        if (option.packetSize <= 0 || option.channel <= 0 || option.sampleRate <= 0) {
            throw new IllegalArgumentException("Bad Opus option");
        }
        this.option = option;
        this.callback = callback;
        pending.reset();
        callback.onStart();
    }

    public void writeAudioStream(byte[] data) {
        if (callback == null) throw new IllegalStateException("Decode stream not started");
        pending.write(data, 0, data.length);
        int packet = option.packetSize + (option.hasHead ? 2 : 0);
        byte[] all = pending.toByteArray();
        int offset = 0;
        for (; offset + packet <= all.length; offset += packet) {
            callback.onDecodeStream(frame(all, offset + (option.hasHead ? 2 : 0), option.packetSize));
        }
        pending.reset();
        pending.write(all, offset, all.length - offset);
    }

    private byte[] frame(byte[] packet, int start, int length) {
        int samples = option.sampleRate / 50 * option.channel;
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            int value = packet[start + (int) ((long) i * length / samples)] << 8;
            pcm[2 * i] = (byte) value;
            pcm[2 * i + 1] = (byte) (value >> 8);
        }
        return pcm;
    }

    public void stopDecodeStream() {
        OnDecodeStreamCallback cb = callback;
        callback = null;
        pending.reset();
        if (cb != null) cb.onComplete(null);
    }

    public void release() {
        callback = null;
        option = null;
    }
}

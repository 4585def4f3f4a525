// Stand-in for the vendor audio library's OpusManager: decodes the Opus stream with concentus (see README).
package com.jieli.jl_audio_decode.opus;

import com.jieli.jl_audio_decode.callback.OnDecodeStreamCallback;
import com.jieli.jl_audio_decode.opus.model.OpusOption;
import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusException;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Cuts the written stream into packets (a 2-byte head, when the option says so, plus packetSize
 * bytes of Opus) and decodes each into 16-bit little-endian interleaved PCM at the option's rate
 * and channels.
 */
public class OpusManager {
    private OpusOption option;
    private OnDecodeStreamCallback callback;
    private OpusDecoder decoder;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public void startDecodeStream(OpusOption option, OnDecodeStreamCallback callback) {
        if (option.packetSize <= 0 || option.channel <= 0 || option.sampleRate <= 0) {
            throw new IllegalArgumentException("Bad Opus option");
        }
        try {
            decoder = new OpusDecoder(option.sampleRate, option.channel);
        } catch (OpusException e) {
            throw new IllegalArgumentException("Bad Opus option: " + e.getMessage());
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
            decode(all, offset + (option.hasHead ? 2 : 0), option.packetSize);
        }
        pending.reset();
        pending.write(all, offset, all.length - offset);
    }

    /** One packet to PCM; an Opus packet is at most 120 ms long. */
    private void decode(byte[] packet, int start, int length) {
        byte[] pcm = new byte[option.sampleRate * 6 / 50 * option.channel * 2];
        try {
            int samples = decoder.decode(packet, start, length, pcm, 0, pcm.length / option.channel / 2, false);
            callback.onDecodeStream(Arrays.copyOf(pcm, samples * option.channel * 2));
        } catch (OpusException e) {
            callback.onError(-1, e.getMessage());
        }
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
        decoder = null;
    }
}

// Stand-in for the vendor audio library's OpusOption: sample rate, channels, packet size and whether packets carry a head.
package com.jieli.jl_audio_decode.opus.model;

public class OpusOption {
    public int sampleRate = 16000;
    public int channel = 1;
    public int packetSize = 40;
    public boolean hasHead;

    public OpusOption setSampleRate(int sampleRate) { this.sampleRate = sampleRate; return this; }

    public OpusOption setChannel(int channel) { this.channel = channel; return this; }

    public OpusOption setPacketSize(int packetSize) { this.packetSize = packetSize; return this; }

    public OpusOption setHasHead(boolean hasHead) { this.hasHead = hasHead; return this; }
}

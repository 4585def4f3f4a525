// Stand-in for the vendor audio library's OnDecodeStreamCallback: the decoder's start, PCM frames, end and errors.
package com.jieli.jl_audio_decode.callback;

public interface OnDecodeStreamCallback {
    void onStart();

    void onDecodeStream(byte[] pcm);

    void onComplete(String path);

    void onError(int code, String message);
}

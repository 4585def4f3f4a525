/*
 * Runs one focus change code against an AudioFocusManager, choosing which of its static dispatch
 * methods to call.
 */
package com.jieli.audio.media_player;

/**
 * 把一次焦点变化交给 AudioFocusManager 的监听器：0 降低音量，1 获得焦点，2 暂时失去，3 失去。
 */
class FocusChangeRunnable implements Runnable {
    private final AudioFocusManager manager;
    private final int code;

    FocusChangeRunnable(AudioFocusManager manager, int code) {
        this.manager = manager;
        this.code = code;
    }

    @Override
    public void run() {
        // A code outside 0 to 3 has no case and does nothing. For example code 2 calls
        // dispatchAudioFocusLossTransient.
        switch (code) {
            case 0:
                AudioFocusManager.dispatchAudioFocusLossTransientCanDuck(manager);
                break;
            case 1:
                AudioFocusManager.dispatchAudioFocusGain(manager);
                break;
            case 2:
                AudioFocusManager.dispatchAudioFocusLossTransient(manager);
                break;
            case 3:
                AudioFocusManager.dispatchAudioLoss(manager);
                break;
        }
    }
}

/*
 * Holds the playback preparation state and a failure count.
 */
package com.jieli.audio.media_player;

/**
 * 播放准备状态：0 未准备，1 准备完成，2 准备失败；failNum 为连续失败次数。
 */
class JL_MediaPlayerState {
    /**
     * volatile, so a state set on one thread is seen by readers on another.
     */
    private volatile int prepareState;
    public int failNum;

    public void setPrepareState(int prepareState) {
        this.prepareState = prepareState;
    }

    public boolean isPrepareDone() {
        // Only 1 counts as done, so both 0 and 2 give false.
        return prepareState == 1;
    }
}

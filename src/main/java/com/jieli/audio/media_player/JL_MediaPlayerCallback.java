/*
 * Receives playback events: errors, play mode, track changes, play and pause, completion, position
 * updates and history changes.
 */
package com.jieli.audio.media_player;

/**
 * 播放监听器，回调都在主线程。
 */
public interface JL_MediaPlayerCallback {
    void onError(int code, String message);

    void onMusicPlayMode(JL_PlayMode mode);

    void onMusicChanged(Music music);

    void onPlay();

    void onPause();

    void onMusicCompletion(Music music);

    void onCurrentPositionChange(int position, int duration);

    void onMusicHistoryChange();
}

/*
 * Forwards media-session commands from the system or a media button to the wrapped JL_MediaPlayer:
 * play, pause, skip to next and skip to previous; requests to play by media id are ignored.
 */
package com.jieli.audio.media_player;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

public class MediaSessionCompatCallbackImpl extends MediaSessionCompat.Callback {
    private final JL_MediaPlayer mJl_mediaPlayer;
    private static String TAG = MediaSessionCompatCallbackImpl.class.getSimpleName();


    public MediaSessionCompatCallbackImpl(JL_MediaPlayer jl_mediaPlayer) {
        mJl_mediaPlayer = jl_mediaPlayer;
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
    }

    @Override
    public void onPause() {
        // When AudioFocusManager's isResume flag is set, a pause command resumes playback instead
        // of pausing.
        if (AudioFocusManager.getInstance().isResume) {
            mJl_mediaPlayer.play();
        } else {
            mJl_mediaPlayer.pause();
        }
    }

    @Override
    public void onPlay() {
        mJl_mediaPlayer.play();
    }

    @Override
    public void onSkipToNext() {
        mJl_mediaPlayer.playNext();
    }

    @Override
    public void onSkipToPrevious() {
        mJl_mediaPlayer.playPrev();
    }

}

// Stands in for androidx.media's MediaSessionCompat implementation over the framework session (obfuscated n_2).
package android.support.v4.media.session;

import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteCallbackList;
import android.support.v4.media.MediaMetadataCompat;

import java.util.concurrent.atomic.AtomicReference;

public class n_2 {
    /** The framework session. */
    public final MediaSession a;
    public final ExtraSession b;
    /** Controller callbacks of the compat API. */
    public final RemoteCallbackList<?> e = new RemoteCallbackList<>();
    /** The metadata last set. */
    public MediaMetadataCompat g;
    /** The playback state last set. */
    public PlaybackStateCompat playbackState;

    n_2(MediaSession session) {
        a = session;
        b = new ExtraSession(this);
    }

    void setPlaybackState(PlaybackStateCompat state) {
        playbackState = state;
        a.setPlaybackState(state.toFramework());
    }

    void setCallback(MediaSessionCompat.Callback callback, Handler handler) {
        a.setCallback(callback == null ? null : new MediaSession.Callback() {
            @Override
            public void onPlay() {
                callback.onPlay();
            }

            @Override
            public void onPause() {
                callback.onPause();
            }

            @Override
            public void onSkipToNext() {
                callback.onSkipToNext();
            }

            @Override
            public void onSkipToPrevious() {
                callback.onSkipToPrevious();
            }

            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                callback.onPlayFromMediaId(mediaId, extras);
            }
        }, handler);
    }

    /** The binder side that controllers reach the session through; it holds the session weakly. */
    public static class ExtraSession {
        public final AtomicReference<n_2> a;

        ExtraSession(n_2 impl) {
            a = new AtomicReference<>(impl);
        }
    }
}

// Stands in for androidx.media's MediaSessionCompat, also reached under its obfuscated names r_2 (itself) and k_2 (its Callback).
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

public class MediaSessionCompat {
    public final n_2 a;
    /** Listeners of active changes. */
    public final ArrayList<Object> b = new ArrayList<>();

    public MediaSessionCompat(Context context, ComponentName mediaButtonReceiver, PendingIntent mediaButtonIntent) {
        MediaSession session = new MediaSession(context, mediaButtonReceiver.getClassName());
        session.setMediaButtonReceiver(mediaButtonIntent);
        a = new n_2(session);
    }

    public void setFlags(int flags) {
        a.a.setFlags(flags);
    }

    public void setActive(boolean active) {
        a.a.setActive(active);
    }

    /** setPlaybackState. */
    public void c(PlaybackStateCompat state) {
        a.setPlaybackState(state);
    }

    /** setCallback. */
    public void b(Callback callback, Handler handler) {
        a.setCallback(callback, handler);
    }

    public abstract static class Callback {
        public void onPlay() {
        }

        public void onPause() {
        }

        public void onSkipToNext() {
        }

        public void onSkipToPrevious() {
        }

        public void onPlayFromMediaId(String mediaId, Bundle extras) {
        }
    }
}

// Stands in for androidx.media's MediaSessionCompat, its Callback and its implementation over the framework session (MediaSessionImplApi21).
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteCallbackList;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class MediaSessionCompat {
    public final MediaSessionImplApi21 mImpl;
    /** Listeners of active changes. */
    public final ArrayList<Object> mActiveListeners = new ArrayList<>();

    public MediaSessionCompat(Context context, ComponentName mediaButtonReceiver, PendingIntent mediaButtonIntent) {
        // Here the tag is the receiver's class name, so a null receiver throws; the library takes
        // the tag as its own argument.
        MediaSession session = new MediaSession(context, mediaButtonReceiver.getClassName());
        session.setMediaButtonReceiver(mediaButtonIntent);
        mImpl = new MediaSessionImplApi21(session);
    }

    public void setFlags(int flags) {
        mImpl.mSessionFwk.setFlags(flags);
    }

    public void setActive(boolean active) {
        // Listeners in mActiveListeners are not told here, while the library notifies each one
        // after the change.
        mImpl.mSessionFwk.setActive(active);
    }

    public void setPlaybackState(PlaybackStateCompat state) {
        mImpl.setPlaybackState(state);
    }

    public void setCallback(Callback callback, Handler handler) {
        mImpl.setCallback(callback, handler);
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

    public static class MediaSessionImplApi21 {
        /** The framework session. */
        public final MediaSession mSessionFwk;
        public final ExtraSession mExtraSession;
        /** Controller callbacks of the compat API. */
        public final RemoteCallbackList<?> mExtraControllerCallbacks = new RemoteCallbackList<>();
        /** The metadata last set. */
        public MediaMetadataCompat mMetadata;
        /** The playback state last set. */
        public PlaybackStateCompat playbackState;

        MediaSessionImplApi21(MediaSession session) {
            mSessionFwk = session;
            mExtraSession = new ExtraSession(this);
        }

        void setPlaybackState(PlaybackStateCompat state) {
            playbackState = state;
            // A null state throws here, while the library passes null on to the framework session.
            mSessionFwk.setPlaybackState(state.toFramework());
        }

        void setCallback(MediaSessionCompat.Callback callback, Handler handler) {
            mSessionFwk.setCallback(callback == null ? null : new MediaSession.Callback() {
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
            public final AtomicReference<MediaSessionImplApi21> mMediaSessionImplRef;

            ExtraSession(MediaSessionImplApi21 impl) {
                mMediaSessionImplRef = new AtomicReference<>(impl);
            }
        }
    }
}

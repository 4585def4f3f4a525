// Stands in for androidx.media's PlaybackStateCompat (its fields under the library's names).
package android.support.v4.media.session;

import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.List;

public final class PlaybackStateCompat {
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;

    public final int mState;
    public final long mPosition;
    public final long mBufferedPosition;
    public final float mSpeed;
    public final long mActions;
    public final int mErrorCode;
    public final CharSequence mErrorMessage;
    public final long mUpdateTime;
    public final List<CustomAction> mCustomActions;
    public final long mActiveItemId;
    public final Bundle mExtras;

    public PlaybackStateCompat(int state, long position, long bufferedPosition, float speed, long actions, int errorCode,
                               CharSequence errorMessage, long updateTime, List<CustomAction> customActions,
                               long activeItemId, Bundle extras) {
        mState = state;
        mPosition = position;
        mBufferedPosition = bufferedPosition;
        mSpeed = speed;
        mActions = actions;
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
        mUpdateTime = updateTime;
        mCustomActions = customActions;
        mActiveItemId = activeItemId;
        mExtras = extras;
    }

    PlaybackState toFramework() {
        // Custom actions are dropped here; the library copies each one into the framework state.
        return new PlaybackState.Builder().setState(mState, mPosition, mSpeed, mUpdateTime).setBufferedPosition(mBufferedPosition).setActions(mActions)
                .setErrorMessage(mErrorMessage).setActiveQueueItemId(mActiveItemId).setExtras(mExtras).build();
    }

    public static final class CustomAction {
    }
}

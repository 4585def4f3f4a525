/*
 * Turns media-button broadcasts into calls on one MediaSessionCompat.Callback held in a static
 * field, so whatever setCallback last stored serves every receiver instance, and nothing happens
 * until it is set.
 */
package com.jieli.audio.media_player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

public class ActionBroadcastReceiver extends BroadcastReceiver {
    private String tag = getClass().getSimpleName();
    private static MediaSessionCompat.Callback callback;

    public static void setCallback(MediaSessionCompat.Callback callback) {
        ActionBroadcastReceiver.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == callback) return;
        if (null == intent) return;

        String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null) return;
            // Only ACTION_UP is handled, so a press and release fires the callback once rather
            // than on both key edges.
            switch (keyEvent.getAction()) {
                case KeyEvent.ACTION_UP:
                    // Only play, pause, previous and next are mapped; any other key code,
                    // including a combined play/pause key, falls through and is ignored.
                    switch (keyEvent.getKeyCode()) {
                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            callback.onPlay();
                            break;

                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            callback.onPause();
                            break;

                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            callback.onSkipToPrevious();
                            break;

                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            callback.onSkipToNext();
                            break;
                    }
                    break;
            }
        }
    }
}

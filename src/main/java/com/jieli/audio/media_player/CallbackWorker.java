/*
 * Lets one call be run against a JL_MediaPlayerCallback.
 */
package com.jieli.audio.media_player;

interface CallbackWorker {
    void work(JL_MediaPlayerCallback callback);
}

// Stand-in for the vendor SDK's LrcReadObserver: the lyric-read events of file browse.
package com.jieli.filebrowse.interfaces.lrc;
public interface LrcReadObserver {
    default void onLrcReadStart() {}

    default void onLrcReadStop(String lrc) {}

    default void onLrcReadFailed(int code) {}
}

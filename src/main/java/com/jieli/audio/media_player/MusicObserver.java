/*
 * Receives the newly loaded local music list.
 */
package com.jieli.audio.media_player;

import java.util.List;

/**
 * 本地音乐列表变化监听器。
 */
public interface MusicObserver {
    void onMusicChange(List<Music> musicList);
}

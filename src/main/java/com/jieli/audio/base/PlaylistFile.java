/*
 * Holds one immutable playlist entry path.
 */
package com.jieli.audio.base;

/**
 * 播放列表（m3u8）中的一个条目。
 */
public class PlaylistFile {
    private final String filePath;

    public PlaylistFile(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}

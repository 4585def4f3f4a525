/*
 * Holds one track's details, with setters only for auth, download, position and the selected and
 * collect flags. Identity rests on id, title and url, which are set only by the constructor. This
 * keeps hashCode stable while the other fields change.
 */
package com.jieli.audio.media_player;

import java.util.Objects;

/**
 * 音频信息。local 为 0 时 url 是手机媒体库的 content Uri，为 2 时播放完成后不自动切换，其余为网络地址。
 */
public class Music {
    private int id;
    private String title;
    private String album;
    private int duration;
    private int size;
    private String artist;
    private String url;
    private String coverUrl;
    private String auth;
    private int local;
    private int download;
    private int position;
    private boolean selected;
    private boolean collect;
    /**
     * Public mutable flags, outside equals and hashCode.
     */
    public boolean isM3u8;
    public boolean isHistory;

    /**
     * auth, download, position, selected and collect start at their defaults: null, 0 and false.
     */
    public Music(int id, String title, String album, int duration, int size, String artist, String url, String coverUrl, int local) {
        this.id = id;
        this.title = title;
        this.album = album;
        this.duration = duration;
        this.size = size;
        this.artist = artist;
        this.url = url;
        this.coverUrl = coverUrl;
        this.local = local;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public int getDuration() {
        return duration;
    }

    public int getSize() {
        return size;
    }

    public String getArtist() {
        return artist;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getLocal() {
        return local;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    /**
     * 同一 id、标题与地址即为同一首（数据库以 id 与标题为键）。
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Music)) return false;
        Music music = (Music) o;
        // Null titles or urls compare equal to each other. For example two tracks with id 5, title
        // A and url u are equal even if their collect or position differ.
        return id == music.id && Objects.equals(title, music.title) && Objects.equals(url, music.url);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal tracks hash alike in sets and maps.
        return Objects.hash(id, title, url);
    }

    @Override
    public String toString() {
        // Leaves out album, size, coverUrl and auth.
        return "Music{id=" + id + ", title='" + title + "', artist='" + artist + "', url='" + url + "', local=" + local
                + ", duration=" + duration + ", position=" + position + ", collect=" + collect + "}";
    }
}

/*
 * Reads the device's audio entries from MediaStore into Music objects sorted by title. It
 * registers for media changes at construction and, on each change, reloads the list and hands it
 * to every registered MusicObserver. release ends both the registration and the observer list.
 */
package com.jieli.audio.media_player;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 从手机媒体库（MediaStore）读取音乐列表；媒体库变化时重新读取并通知监听器。
 */
public class JL_LocalMusicLoader {
    private static final Uri AUDIO_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private static final String[] PROJECTION = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.ARTIST};

    private final ContentResolver mContentResolver;
    private final List<MusicObserver> observers = new ArrayList<>();
    /**
     * Its Handler is on the main looper, so onChange, and the reload it starts, run on the main
     * thread.
     */
    private final ContentObserver contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            refreshLoad();
        }
    };

    public JL_LocalMusicLoader(Context context, ContentResolver contentResolver) {
        mContentResolver = contentResolver;
        // Passing true also reports changes to single entries under the audio URI.
        mContentResolver.registerContentObserver(AUDIO_URI, true, contentObserver);
    }

    public synchronized void registerMusicObserver(MusicObserver observer) {
        // Null and an already registered observer are ignored.
        if (observer != null && !observers.contains(observer)) observers.add(observer);
    }

    public synchronized void unregisterMusicObserver(MusicObserver observer) {
        observers.remove(observer);
    }

    /**
     * 读取全部音乐，local 为 0，url 为该条目的 content Uri；读取失败时返回空列表。
     */
    public List<Music> loadAll() {
        List<Music> list = new ArrayList<>();
        // Try-with-resources closes the cursor even when reading fails.
        try (Cursor cursor = mContentResolver.query(AUDIO_URI, PROJECTION, null, null, MediaStore.Audio.Media.TITLE)) {
            // A null cursor gives an empty list.
            if (cursor == null) return list;
            while (cursor.moveToNext()) {
                // Column indexes follow the PROJECTION order: id, title, album, duration, size,
                // artist.
                long id = cursor.getLong(0);
                // The id is cast to int for Music, while the full long id builds the entry's URI.
                list.add(new Music((int) id, cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4),
                        cursor.getString(5), ContentUris.withAppendedId(AUDIO_URI, id).toString(), null, 0));
            }
        } catch (Exception e) {
            // Rows read before the failure stay in the returned list.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 重新读取并把新列表交给每个监听器。
     */
    public void refreshLoad() {
        List<Music> list = loadAll();
        List<MusicObserver> tmp;
        synchronized (this) {
            // Copies under the lock and calls outside it, so an observer may unregister from
            // inside its callback.
            tmp = new ArrayList<>(observers);
        }
        for (MusicObserver observer : tmp) {
            // Every observer gets the same list instance.
            observer.onMusicChange(list);
        }
    }

    public synchronized void release() {
        // After this, a refresh reaches no one, and the registration is not made again.
        mContentResolver.unregisterContentObserver(contentObserver);
        observers.clear();
    }
}

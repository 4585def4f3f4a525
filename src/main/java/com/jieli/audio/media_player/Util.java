/*
 * Static helpers for the media player: building a media session tied to ActionBroadcastReceiver
 * and an initial playback state, picking the next or previous list position for a play mode,
 * cycling play modes, pausing other players with a media key broadcast, and saving or restoring
 * the last played Music as JSON. Positions are found by matching Music ids. The shared Gson
 * instance is created in the static initializer before any method runs.
 */
package com.jieli.audio.media_player;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 多媒体播放器工具类。
 */
class Util {

    static Gson gson;

    public Util() {
    }

    /**
     * Media button events are routed to ActionBroadcastReceiver both through its component name
     * and through a broadcast PendingIntent; the session is activated before it is returned.
     */
    public static MediaSessionCompat createMediaSession(Context context) {
        ComponentName mediaButtonReceiverComponent = new ComponentName(context.getApplicationContext().getPackageName(), ActionBroadcastReceiver.class.getName());//接收系统播放按键广播的接收器
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setClass(context.getApplicationContext(), ActionBroadcastReceiver.class);
        int flag = 1;
        // Newer Android releases require a PendingIntent to declare its mutability, so above API R
        // the immutable flag is used instead.
        if (android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.R){
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent mediaButtonReceiverIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 19088760, mediaButtonIntent, flag);
        //创建MediaSessionCompat对象
        MediaSessionCompat mediaSession = new MediaSessionCompat(context.getApplicationContext(), mediaButtonReceiverComponent, mediaButtonReceiverIntent);
        mediaSession.setFlags(3);
        mediaSession.setActive(true);

        return mediaSession;
    }

    /**
     * Builds a starting state at position 0 with speed 1.0, no custom actions and no active queue
     * item, timestamped with the current elapsed realtime.
     */
    public static PlaybackStateCompat createPlaybackState() {
        List<PlaybackStateCompat.CustomAction> list = new ArrayList<>();
        long elapsedRealTime = SystemClock.elapsedRealtime();
        PlaybackStateCompat playbackState = new PlaybackStateCompat(
                0,
                0L,
                0L,
                1.0F,
                1590L,
                0,
                null,
                elapsedRealTime,
                list,
                -1L,
                null);
        return playbackState;
    }
    /**
     * 按媒体列表设置对应所选的媒体。
     */
    public static void setSelectedMusic(List<Music> list, Music selected) {
        if (list != null) {
            for (Music mediaInfo : list) {
                if (selected == null) {
                    continue;
                }
                if (selected.getId() == mediaInfo.getId()) {
                    mediaInfo.setSelected(true);
                }
            }
        }
    }

    /**
     * 获取媒体在集合中的位置。
     *
     * @param list  -- 需要获取的列表。
     * @param music -- 需要获取的媒体。
     * @return int 位置。
     */
    public static int getIndexOfMusic(List<Music> list, Music music) {
        if (music == null || list == null) {
            return -1;
        }
        int result = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == music.getId()) {
                result = i;
                break;
            }
        }
        return result;
    }
    /**
     * Reads back the JSON written by saveLastMusicInfo from the same preferences file and key;
     * returns null when nothing has been saved.
     */
    public static Music getLastMusicInfo(Context context) {
        String key = "last_history_music_info";
        SharedPreferences sp = context.getSharedPreferences("jl_audio", Context.MODE_PRIVATE);
        String jsonString = sp.getString(key, "");
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        return gson.fromJson(jsonString, Music.class);
    }

    /**
     * Chooses the track after one finishes: single loop replays the same position (still -1 if the
     * track is not in the list), and every other mode defers to indexOfNext.
     */
    public static int indexOfComplete(JL_PlayMode mode, List<Music> list, Music music) {
        if (mode == JL_PlayMode.ONE_LOOP) {
            //单曲循环，下一首就是自身
            return getIndexOfMusic(list, music);
        }
        return indexOfNext(mode, list, music);
    }

    /**
     * 获取模式下下一首歌曲的位置。
     *
     * @param list  -- 歌曲列表。
     * @param music -- 歌曲。
     * @param mode  -- 模式。
     * @return int -- 位置。
     */
    public static int indexOfNext(JL_PlayMode mode, List<Music> list, Music music) {
        int result = -1;
        switch (mode) {
            case ONE_LOOP:
            case ALL_LOOP:
            case SEQUENCE:
                result = getIndexOfMusic(list, music);
                if (-1 == result) {
                    result = 0;
                } else {
                    if (list.size() - 1 <= result) {
                        result = 0;
                    } else {
                        ++result;
                    }
                }
                break;
            case ALL_RANDOM:
                // Random mode picks a position from 0 to size-1, for example 0.5 times a size of 4
                // gives 2; a null or empty list leaves -1.
                float ran = (float) Math.random();
                if (list != null && !list.isEmpty()) {
                    result = (int) (ran * list.size());
                }
                break;
        }
        return result;
    }

    public static String modeToString(JL_PlayMode mode) {
        String suffix = "none";
        switch (mode) {
            case ALL_LOOP:
                suffix = "循环播放";
                break;
            case ALL_RANDOM:
                suffix = "随机播放";
                break;
            case ONE_LOOP:
                suffix = "单曲循环";
                break;
            case SEQUENCE:
                suffix = "顺序播放";
                break;
        }
        return "mode is -->" + suffix;
    }

    /**
     * 获取播放模式下一模式。
     *
     * @param mode -- 播放模式。
     * @return JL_PlayMode 下一种播放模式。
     */
    public static JL_PlayMode nextPlayMode(JL_PlayMode mode) {
        JL_PlayMode playMode;
        switch (mode) {
            default:
            case ALL_LOOP://全部循环
                playMode = JL_PlayMode.ALL_RANDOM;
                break;
            case ALL_RANDOM://随机播放
                playMode = JL_PlayMode.ONE_LOOP;
                break;
            case ONE_LOOP://单个循环
                playMode = JL_PlayMode.SEQUENCE;
                break;
            case SEQUENCE://顺序播放
                playMode = JL_PlayMode.ALL_LOOP;
                break;
        }
        return playMode;
    }

    /**
     * 获取模式下上一首歌曲的位置。
     *
     * @param list  -- 歌曲列表。
     * @param music -- 歌曲。
     * @param mode  -- 模式。
     * @return int -- 位置。
     */
    public static int indexOfPrev(JL_PlayMode mode, List<Music> list, Music music) {
        int result = -1;
        switch (mode) {
            case ONE_LOOP:
            case ALL_LOOP:
            case SEQUENCE:
                result = getIndexOfMusic(list, music);
                if (-1 == result) {
                    result = 0;
                } else {
                    if (0 == result) {
                        result = list.size() - 1;
                    } else {
                        --result;
                    }
                }
                break;
            case ALL_RANDOM:
                float ran = (float) Math.random();
                if (list != null && !list.isEmpty()) {
                    result = (int) (ran * list.size());
                }
                break;
        }
        return result;
    }

    /**
     * 暂停其他应用的音频播放。
     *
     * @param context -- 上下文。
     */
    public static void pauseAllMusicPlayer(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
        context.sendBroadcast(intent);
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The release is sent even if the sleep was interrupted, so listeners receive both halves
        // of the key press.
        keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
        context.sendBroadcast(intent);
    }

    /**
     * Serialises the Music with Gson and stores it asynchronously with apply, under the key
     * getLastMusicInfo reads.
     */
    public static void saveLastMusicInfo(Context context, Music mediaInfo) {
        String key = "last_history_music_info";
        SharedPreferences sp = context.getSharedPreferences("jl_audio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, gson.toJson(mediaInfo));
        editor.apply();
    }

    static {
        gson=new Gson();
    }
}

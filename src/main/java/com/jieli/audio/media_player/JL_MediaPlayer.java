/*
 * Wraps one Android MediaPlayer as a process-wide audio player with a playlist, play modes, a
 * media session and listener callbacks. The play overloads reset the player, set a data source and
 * prepare it; onPrepared then starts playback, or only seeks for a restored history track, and
 * emits change and play events, while onCompletion and onError pick the next track through Util's
 * index helpers. Listener events are posted to the main looper through doAction, while position
 * ticks, history writes and the startup restore run on TaskHandleThread. mState holds the prepare
 * state and failure count that these paths share. The instance comes from instantiate, and release
 * tears down the session and player and clears the singleton.
 */
package com.jieli.audio.media_player;

import util.CollectionUtil;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import metadata.MetadataBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 音频播放器
 */
public class JL_MediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {

    private static final String TAG = JL_MediaPlayer.class.getSimpleName();
    /**
     * 播放准备超时时长
     */
    private static final int PLAY_PREPARE_TIMEOUT = 10000;

    /**
     * Singleton slot read and written by instantiate and cleared by release; volatile so the
     * cleared or new value is seen across threads.
     */
    private static volatile JL_MediaPlayer mJLMusicPlayer;

    /**
     * Set to null by releaseMediaPlayer; instantiate treats a null player as a dead instance and
     * replaces it.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Drives playback of a track whose URL contains ".m3u8"; a new handler replaces the old one on
     * each such play, and onCompletion asks it whether items remain.
     */
    private M3u8PlayHandler mM3u8PlayHandler;

    private final Context mContext;
    private final ContentResolver mContentResolver;
    private final MediaSessionCompat session;

    /**
     * Replaced by a fresh object on each updateMediaStatus call, which copies the old actions,
     * error, extras and custom actions into the new one.
     */
    private PlaybackStateCompat mPlaybackStateCompat;

    /**
     * Static handler on the main looper: it carries the prepare timeout and every listener
     * notification, and release clears all of its pending messages.
     */
    private static final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private JL_PlayMode playMode = JL_PlayMode.ALL_LOOP;
    /**
     * 当前播放列表
     */
    private List<Music> mDataList = new ArrayList<>();
    /**
     * 当前播放音乐
     */
    private Music mCurrentPlayMusic;
    /**
     * 播放监听器
     */
    private final List<JL_MediaPlayerCallback> musicPlayerCallbackList = new ArrayList<>();
    /**
     * 播放状态
     */
    private final JL_MediaPlayerState mState = new JL_MediaPlayerState();
    /**
     * 本地音频加载器
     */
    private final JL_LocalMusicLoader mLocalMusicLoader;
    /**
     * 是否保存历史记录
     */
    private boolean saveHistory = false;
    /**
     * 是否更新媒体状态信息到MediaSession中
     */
    private boolean mIsSyncInfoToMediaSession = false;

    /**
     * When set, it gets first say on next and previous requests; returning true from it means the
     * player does nothing itself.
     */
    private INextOrPreOpIntercept mINextOrPreOpIntercept;

    public static String getLibVersionName() {
        return "1.3.0";
    }

    public static int getLibVersionCode() {
        return 10301;
    }

    /**
     * 播放进度更新任务
     */
    private final Runnable positionUpdateTask = new Runnable() {
        // Runs on TaskHandleThread: it stores the position in the current Music, notifies
        // listeners, saves last-track info for local tracks, and re-posts itself one second later
        // while the player is still playing.
        @Override
        public void run() {
            if (null != mCurrentPlayMusic) {
                mCurrentPlayMusic.setPosition(getCurrentPosition());
                callPositionChange(mCurrentPlayMusic);
                if (mCurrentPlayMusic.getLocal() == 0) {
                    Util.saveLastMusicInfo(mContext, mCurrentPlayMusic);
                }
                // The chain stops itself once playback halts, so pause, completion or a seek-only
                // resume leaves at most one pending tick.
                if (isPlaying()) {
                    TaskHandleThread.getInstance().postTask(this, 1000);
                }
            }
        }
    };
    /**
     * 播放准备超时任务
     */
    private final Runnable playOverTime = this::checkPrepareTimeoutInternal;

    /**
     * 获取JLMusicPlayer实例
     *
     * @param context 上下文对象
     * @return 音乐播放器实例
     */
    public static synchronized JL_MediaPlayer instantiate(Context context) {
        // Only the first caller's context is kept. Later contexts are ignored. An instance whose
        // media player was released is released fully and replaced.
        if (mJLMusicPlayer != null && mJLMusicPlayer.mMediaPlayer == null) mJLMusicPlayer.release();
        // Repeat calls return the existing instance, so the context passed by the first call is
        // the one kept.
        if (mJLMusicPlayer != null) return mJLMusicPlayer;
        mJLMusicPlayer = new JL_MediaPlayer(context);
        return mJLMusicPlayer;
    }

    /**
     * Builds the player, wires this object as its prepared, completion, error and seek listener,
     * sets up audio focus and a media session whose callback also serves broadcast actions, and
     * finally schedules the restore of the last track.
     */
    private JL_MediaPlayer(Context context) {
        mContentResolver = context.getContentResolver();
        mLocalMusicLoader = new JL_LocalMusicLoader(context, mContentResolver);
        // The loader reports local library changes to musicObserver, which swaps in the new list
        // only while a local playlist is in use.
        mLocalMusicLoader.registerMusicObserver(musicObserver);
        mContext = context;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        AudioFocusManager.getInstance().init(context);
        mPlaybackStateCompat = Util.createPlaybackState();
        session = Util.createMediaSession(context);
        session.setPlaybackState(mPlaybackStateCompat);
        MediaSessionCompatCallbackImpl callbackImpl = new MediaSessionCompatCallbackImpl(this);
        session.setCallback(callbackImpl, null);
        ActionBroadcastReceiver.setCallback(callbackImpl);
        // Activates the platform session through the compat object's fields rather than through
        // MediaSessionCompat.setActive.
        session.mImpl.mSessionFwk.setActive(true);
        // 激活状态监听器列表不为空时抛出异常
        Iterator iterator = session.mActiveListeners.iterator();
        if (iterator.hasNext()) {
            throw CollectionUtil.unexpectedElement(iterator);
        }
        // Runs on the task thread, so the restore and its play call happen after the constructor
        // returns and after instantiate has stored the instance.
        TaskHandleThread.getInstance().postTask(() -> loadLastMusicData(context));
    }

    /**
     * 播放音乐
     *
     * @param url 音乐播放链接地址
     */
    public boolean play(String url) {
        // Plays a raw URL without touching mCurrentPlayMusic; a data-source failure is routed into
        // callbackOnError and the method still returns true.
        if (null == url || url.isEmpty()) return false; // 检测路径，如果构件播放，那么路径必须存在，否则不播放
        try {
            // Prepare state 0 marks the player as not ready, so pause, seek, position and duration
            // calls act as idle until onPrepared sets it to 1.
            mState.setPrepareState(0);
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            // Armed before prepareAsync so that a source that never reports prepared triggers
            // checkPrepareTimeoutInternal after 10 seconds.
            startPlayTimeoutTask(PLAY_PREPARE_TIMEOUT);//开始播放超时计时任务
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            callbackOnError(61129, "播放器访问资源失败");
        }
        return true;
    }

    /**
     * Range-checked lookup: a negative index from the Util helpers (for example -1 for an empty
     * list) or one past the end returns false without touching the player.
     */
    public boolean play(int position) {
        if (null != mDataList && position >= 0 && mDataList.size() > position && !mDataList.isEmpty()) {
            return play(mDataList.get(position));
        } else {
            return false;
        }
    }

    /**
     * Synchronized so that concurrent plays from the task thread and from callers cannot
     * interleave reset, setDataSource and prepare on the shared player.
     */
    public synchronized boolean play(Music music) {
        if (null == music || null == music.getUrl() || music.getUrl().isEmpty())
            return false;
        String url = music.getUrl();
        // Cancels any earlier timeout so a slow previous track cannot fire an error against this
        // one.
        stopPlayTimeoutTask();
        try {
            mState.setPrepareState(0);
            mMediaPlayer.reset();
            // History is recorded when playback is requested, before the source is known to load.
            callbackOnHistoryChange(music);
            // Local tracks (getLocal() == 0) are opened as content Uris and prepared synchronously
            // on the calling thread, with no timeout armed.
            if (music.getLocal() == 0) {
                Uri uri = Uri.parse(music.getUrl());
                mMediaPlayer.setDataSource(mContext, uri);
                mCurrentPlayMusic = music;
                mMediaPlayer.prepare();
            } else {
                // M3U8 is detected by a plain substring match on the URL, so "x.m3u8?token=1" also
                // counts.
                music.isM3u8 = url.contains(".m3u8");
                mCurrentPlayMusic = music;
                if (music.isM3u8) {
                    if (null != mM3u8PlayHandler) {
                        mM3u8PlayHandler.release();
                    }
                    // The handler gets this player and runs on the task thread; it, not this
                    // method, feeds the MediaPlayer for playlist streams.
                    mM3u8PlayHandler = new M3u8PlayHandler(music, this);
                    TaskHandleThread.getInstance().postTask(mM3u8PlayHandler);
                } else {
                    // A non-empty auth value is sent as an HTTP Authorization header; otherwise
                    // the URL goes straight to setDataSource.
                    if (!TextUtils.isEmpty(mCurrentPlayMusic.getAuth())) {
                        Map<String, String> header = new HashMap<>(1);
                        header.put("Authorization", mCurrentPlayMusic.getAuth());
                        mMediaPlayer.setDataSource(mContext, Uri.parse(music.getUrl()), header);
                    } else {
                        mMediaPlayer.setDataSource(music.getUrl());
                    }
                    startPlayTimeoutTask(PLAY_PREPARE_TIMEOUT);//开始播放超时计时任务
                    mMediaPlayer.prepareAsync();
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure in reset, setDataSource or prepare is counted by callbackOnError, which
            // may move to the next track before this returns false.
            e.printStackTrace();
            Log.w("sen log", "play exception: " + e.getMessage());
            callbackOnError(61129, "播放器访问资源失败");
            return false;
        }
    }

    /**
     * Three cases: with no current track it plays the first playlist entry, with a prepared player
     * it resumes, and otherwise it reloads the current track from scratch.
     */
    public boolean play() {
        if (null == mCurrentPlayMusic) {
            if (null != mDataList && !mDataList.isEmpty()) {
                mCurrentPlayMusic = mDataList.get(0);
                return play(mCurrentPlayMusic);
            } else {
                Log.w(TAG, "-mCurrentPlayMusic is null-");
                return false;
            }
        }
        if (isPrepareDone()) {
            if (!mMediaPlayer.isPlaying()) {
                try {
                    mMediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                callbackOnPlay();
                // Audio focus is requested only after start succeeds, so a failed start leaves
                // focus untouched.
                AudioFocusManager.getInstance().requestAudioFocus();
                return true;
            } else {
                // Already playing still emits onPlay, which restarts the position tick chain and
                // refreshes the session state.
                callbackOnPlay();
            }
            return true;
        } else {
            Log.w(TAG, "-play- mCurrentPlayMusic : " + mCurrentPlayMusic);
            // An unprepared, failed or released-then-rebuilt player needs a full reset and prepare
            // before it can start.
            return play(mCurrentPlayMusic);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayMusic() {
        // Timeout is cancelled first so a pending check cannot report an error after the stop;
        // clearing the current track makes the next play() start from the playlist head.
        stopPlayTimeoutTask();
        pause();
        if (null != mM3u8PlayHandler) {
            mM3u8PlayHandler.release();
        }
        mCurrentPlayMusic = null;
    }

    /**
     * 暂停播放
     *
     * @note 如果当前还未播放歌曲，那么调用pause返回false
     */
    public boolean pause() {
        // Returns false while nothing is prepared, matching the note that pausing before any track
        // has loaded fails.
        if (null == mMediaPlayer || !isPrepareDone()) {
            return false;
        }
        if (mMediaPlayer.isPlaying()) {
            try {
                mMediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            callbackOnPause();
        } else {
            // An already paused player still emits onPause, so listeners and the session resync
            // either way.
            callbackOnPause();
        }
        return true;
    }

    /**
     * 下一首音频
     *
     * @return true: 下一首播放成功 false: 下一首播放失败
     */
    public boolean playNext() {
        if (null != mINextOrPreOpIntercept && mINextOrPreOpIntercept.onNextPlay(playMode)) { // 拦截了下一曲的播放
            return true;
        } else {
            // Util picks the index from the play mode, list and current track; play(int) rejects
            // an index outside the list.
            return play(Util.indexOfNext(playMode, mDataList, mCurrentPlayMusic));
        }
    }

    /**
     * 上一首音频
     *
     * @return true: 上一首播放成功 false: 上一首播放失败
     */
    public boolean playPrev() {
        if (null != mINextOrPreOpIntercept && mINextOrPreOpIntercept.onPreviousPlay(playMode)) { // 拦截了上一曲的播放
            return true;
        } else {
            return play(Util.indexOfPrev(playMode, mDataList, mCurrentPlayMusic));
        }
    }

    /**
     * 播放或暂停
     */
    public boolean playOrPause() {
        // Reads the MediaPlayer's own playing flag rather than the prepare-guarded isPlaying, so
        // an unprepared player falls through to play().
        boolean isPlaying = mMediaPlayer.isPlaying();
        if (!isPlaying) {
            return play();
        } else {
            return pause();
        }
    }

    /**
     * 设置循环模式
     *
     * @param mode 循环模式，详见 {@link JL_PlayMode}
     */
    public void setPlayMode(JL_PlayMode mode) {
        playMode = mode;
        callbackOnMusicPlayMode(mode);
    }

    /**
     * 设置循环模式
     */
    public void setNextPlayMode() {
        // Util maps the current mode to the one after it, and setPlayMode notifies listeners of
        // the result.
        JL_PlayMode mode = Util.nextPlayMode(playMode);
        setPlayMode(mode);
    }

    /**
     * 设置播放进度
     *
     * @param pro 进度条 0~100
     */
    public void setPlayProgress(int pro) {
        if (null != mMediaPlayer && isPrepareDone()) {
            // Converts a percentage to milliseconds in int arithmetic, multiplying before
            // dividing; for a 200000 ms track and pro 25 it seeks to 200000 * 25 / 100 = 50000 ms.
            mMediaPlayer.seekTo(mMediaPlayer.getDuration() * pro / 100);
        }
    }

    /**
     * 设置当前播放进度
     *
     * @param msec 当前播放进度(单位 : 毫秒级时间)
     */
    public void setCurrentPosition(int msec) {
        if (null != mMediaPlayer && isPrepareDone()) {
            mMediaPlayer.seekTo(msec);
        }
    }

    /**
     * 主动释放播放资源。
     */
    public void releaseMediaPlayer() {
        // Drops the player and its tick chain but keeps the session and listeners; after this,
        // instantiate treats the instance as dead and builds a new one.
        if (mMediaPlayer != null) {
            mState.setPrepareState(0);
            mMediaPlayer.release();
            mMediaPlayer = null;
            TaskHandleThread.getInstance().removeTask(positionUpdateTask);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Tears down the media session through the compat object's internal fields: it stops extra
        // controller callbacks, detaches the callback and the implementation reference, then
        // releases the platform session.
        if (session != null) {
            MediaSessionCompat.MediaSessionImplApi21 sessionImpl = session.mImpl;
            MediaSession fwkSession = sessionImpl.mSessionFwk;
            sessionImpl.mExtraControllerCallbacks.kill();
            // Only on API 27 does it reach the platform session's private mCallback handler by
            // reflection and drop its queued messages; a reflection failure is logged and teardown
            // continues.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                try {
                    Field mCallbackField = fwkSession.getClass().getDeclaredField("mCallback");
                    mCallbackField.setAccessible(true);
                    Handler handler = (Handler) mCallbackField.get(fwkSession);
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                } catch (Exception e) {
                    Log.w("MediaSessionCompat", "Exception happened while accessing MediaSession.mCallback.", e);
                }
            }

            fwkSession.setCallback(null);
            sessionImpl.mExtraSession.mMediaSessionImplRef.set(null);
            fwkSession.release();
        }
        // Clearing the singleton first means a later instantiate builds a new player even though
        // the rest of this teardown follows.
        mJLMusicPlayer = null;
        if (null != mUIHandler) {
            mUIHandler.removeCallbacksAndMessages(null);
        }
        // The database manager is released only when history saving is on.
        if (saveHistory) {
            JL_MusicDbManager.getInstance(mContext).release();
        }
        if (null != mContentResolver) {
            mLocalMusicLoader.unregisterMusicObserver(musicObserver);
        }
        musicPlayerCallbackList.clear();
        if (null != mLocalMusicLoader) {
            mLocalMusicLoader.release();
        }
        if (null != mM3u8PlayHandler) {
            mM3u8PlayHandler.release();
        }
        // Player release comes last, after every component that could post work for it has been
        // shut down.
        releaseMediaPlayer();
    }

    /**
     * 暂停播放所有的音乐
     */
    public void pauseAllMusicPlayer() {
        Util.pauseAllMusicPlayer(mContext);
    }

    /////////////////////////////////////////////////////////
    //////////////////// 播放手机本地音乐 ////////////////////
    /////////////////////////////////////////////////////////

    /**
     * 通过audio table获得音乐数据
     */
    public List<Music> getPhoneMusicList() {
        //所有音乐
        List<Music> musicInfoList = mLocalMusicLoader.loadAll();
        // Marks the entry matching the current track as selected, then each entry's collected flag
        // is read from the database one item at a time.
        Util.setSelectedMusic(musicInfoList, mCurrentPlayMusic);
        for (Music musicInfo : musicInfoList) {
            musicInfo.setCollect(JL_MusicDbManager.getInstance(mContext).isCollected(musicInfo));
        }
        return musicInfoList;
    }

    /**
     * 刷新加载本地音乐
     */
    public void refreshLoadLocalMusic() {
        mLocalMusicLoader.refreshLoad();
    }

    /**
     * 注册音乐数据库变化监听器
     *
     * @param musicObserver 音乐变化的监听器
     */
    public void registerMusicObserver(MusicObserver musicObserver) {
        mLocalMusicLoader.registerMusicObserver(musicObserver);
    }

    /**
     * 反注册音乐数据库变化监听器
     *
     * @param musicObserver 音乐变化的监听器
     */
    public void unregisterMusicObserver(MusicObserver musicObserver) {
        mLocalMusicLoader.unregisterMusicObserver(musicObserver);
    }

    /**
     * Replaces the playlist only when the current list is non-empty and its first entry is local,
     * so a remote playlist or an empty one is kept as it is.
     */
    private final MusicObserver musicObserver = musicInfoList -> {
        if (null != mDataList && !mDataList.isEmpty() && mDataList.get(0).getLocal() == 0) {
            mDataList = musicInfoList;
        }
    };

    /////////////////////////////////////////////////////////
    ///////////////// 设置资源清单列表 ///////////////////
    /////////////////////////////////////////////////////////

    /**
     * 设置 资源清单列表
     *
     * @param dataList 资源清单列表
     */
    public void setData(List<Music> dataList) {
        // Stores the caller's list itself, so later changes to that list change what next,
        // previous and completion choose.
        mDataList = dataList;
    }

    /**
     * 获取 资源清单列表
     */
    public List<Music> getData() {
        return mDataList;
    }

    /**
     * Controls whether callbackOnMusicChanged writes title, album, artist and duration into the
     * media session; it is off until set.
     */
    public void setIsSyncInfoToMediaSession(boolean sync) {
        this.mIsSyncInfoToMediaSession = sync;
    }

    /**
     * 设置 当前播放音频信息
     */
    public void setCurrentPlayMusic(Music music) {
        // Sets the track without loading it; a following play() with an unprepared player then
        // loads this track.
        mCurrentPlayMusic = music;
    }

    /**
     * 获取 当前播放音频信息
     *
     * @return 返回当前播放的音频信息，可能返回null
     */
    public Music getCurrentPlayMusic() {
        return mCurrentPlayMusic;
    }

    /**
     * @return 获取当前播放音频索引，如果反回值 -1，则表示当前播放的音频不在播放列表内
     */
    public int getCurrentMusicIndex() {
        // Uses List.indexOf, so the match depends on Music.equals; -1 also covers a null current
        // track.
        int index = -1;
        if (null != mCurrentPlayMusic) {
            index = mDataList.indexOf(mCurrentPlayMusic);
        }
        return index;
    }

    /**
     * 获取当前播放音乐的名字
     *
     * @return 当前播放音乐的名字 -- 如果没有，则返回空字符串
     */
    public String getCurrentMusicName() {
        if (null == mCurrentPlayMusic) {
            return "";
        }
        return mCurrentPlayMusic.getTitle();
    }

    /**
     * 获取当前播放音乐的艺术家
     *
     * @return 当前播放音乐的艺术家 -- 如果没有，则返回空字符串
     */
    public String getCurrentMusicArtist() {
        if (null == mCurrentPlayMusic) {
            return "";
        }
        return mCurrentPlayMusic.getArtist();
    }

    /**
     * 获取当前播放音乐的url地址
     *
     * @return 当前播放音乐的url地址 -- 如果没有，则返回空字符串
     */
    public String getCurrentMusicUrl() {
        if (null == mCurrentPlayMusic) {
            return "";
        }
        return mCurrentPlayMusic.getUrl();
    }

    /**
     * Reports false until onPrepared has set the prepare state, whatever the underlying player
     * says.
     */
    public boolean isPlaying() {
        if (null != mMediaPlayer && isPrepareDone()) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    public synchronized int getCurrentPosition() {
        int currentPosition = 0;
        if (null == mMediaPlayer) return currentPosition;
        if (isPrepareDone()) {
            int duration = getDuration();
            // A position past the reported duration is returned as 0 rather than the raw value.
            if (duration >= mMediaPlayer.getCurrentPosition()) {
                currentPosition = mMediaPlayer.getCurrentPosition();
            }
        }
        return currentPosition;
    }

    public synchronized int getDuration() {
        int duration = 0;
        if (null == mMediaPlayer) return duration;
        if (isPrepareDone()) {
            duration = mMediaPlayer.getDuration();
        }
        return duration;
    }

    /**
     * 获取播放进度条
     *
     * @return 进度条 0~100 或-1
     */
    public int getPlayingProgress() {
        if (null == mMediaPlayer) return -1;
        int pos = 0;
        // Returns -1 with no player and 0 while unprepared or when the duration is 0, which avoids
        // division by zero; at 30000 ms of 120000 ms it gives 30000 * 100 / 120000 = 25.
        if (isPrepareDone() && mMediaPlayer.getDuration() != 0) {
            pos = mMediaPlayer.getCurrentPosition() * 100 / mMediaPlayer.getDuration();
        }
        return pos;
    }

    public JL_PlayMode getCurrentPlayMode() {
        return playMode;
    }

    /**
     * 获取音频播放器
     */
    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * 判断准备工作是否完毕
     */
    private boolean isPrepareDone() {
        return mState.isPrepareDone();
    }

    /**
     * 开始播放预定事件
     *
     * @param overTime 预定时间
     */
    private void startPlayTimeoutTask(int overTime) {
        // Cancels any pending timeout first so at most one is queued; a zero or negative delay
        // makes the check run on the next main-loop pass.
        stopPlayTimeoutTask();
        if (overTime > 0) {
            mUIHandler.postDelayed(playOverTime, overTime);
        } else {
            mUIHandler.post(playOverTime);
        }
    }

    /**
     * 停止播放预定事件
     */
    private void stopPlayTimeoutTask() {
        mUIHandler.removeCallbacks(playOverTime);
    }

    /**
     * A track still not prepared when the timeout fires counts as a failed load, and
     * callbackOnError moves on to another track as for any failure.
     */
    private void checkPrepareTimeoutInternal() {
        // Runs on the main looper; the prepared check is made only when the timer fires.
        stopPlayTimeoutTask();
        if (!isPrepareDone()) {
            callbackOnError(61129, "播放器访问资源失败");
        }
    }

    public void callbackOnError(int errorCode, String errorMessage) {
        // State 2 marks the current load as failed before the retry logic runs.
        mState.setPrepareState(2);
        int maxFailTimes = 3;
        // Failures are counted across tracks: the first three each skip to the next track, and the
        // fourth resets the count and reports onError, so failNum going 0, 1, 2, 3 gives three
        // skips and then one error. A completed track also resets the count.
        if (mState.failNum < maxFailTimes) {
            mState.failNum += 1;
            // playNext can fail again synchronously and call back into this method, so the counter
            // caps that chain.
            playNext();
        } else {
            mState.failNum = 0;
            doAction(c -> {
                c.onError(errorCode, errorMessage);
            });
        }
    }

    private void callbackOnMusicPlayMode(JL_PlayMode mode) {
        doAction(c -> {
            c.onMusicPlayMode(mode);
        });
    }

    /**
     * Called from onPrepared and registration: it optionally pushes metadata into the session,
     * marks the track selected, saves last-track info for local tracks and notifies listeners. A
     * null track is ignored entirely.
     */
    private void callbackOnMusicChanged(Music music) {
        if (null == music) return;
        if (null != session && mIsSyncInfoToMediaSession) {
            MetadataBuilder metadataBuilder = new MetadataBuilder(3);
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.getTitle());
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, music.getAlbum());
            Bundle bundle = metadataBuilder.bundle;
            // 检查该键是否允许写入long类型的值
            ArrayMap<String, Integer> keyTypes = MediaMetadataCompat.METADATA_KEYS_TYPE;
            // Repeats the metadata builder's type check before the duration is written straight
            // into the bundle as a long, throwing IllegalArgumentException if the key is
            // registered with a non-zero type.
            if (keyTypes.containsKey(MediaMetadataCompat.METADATA_KEY_DURATION)
                    && keyTypes.get(MediaMetadataCompat.METADATA_KEY_DURATION).intValue() != 0) {
                throw new IllegalArgumentException("The android.media.metadata.DURATION key cannot be used to put a long");
            }
            bundle.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, music.getDuration());
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, music.getArtist());

            // Installs the metadata on the compat implementation and the platform session
            // directly, building the platform MediaMetadata by writing the compat object to a
            // Parcel and reading it back when none exists yet.
            MediaMetadataCompat metadata = new MediaMetadataCompat(bundle);
            MediaSessionCompat.MediaSessionImplApi21 impl = session.mImpl;
            impl.mMetadata = metadata;
            MediaSession mediaSession = impl.mSessionFwk;
            if (metadata.mMetadataFwk == null) {
                Parcel p = Parcel.obtain();
                metadata.writeToParcel(p, 0);
                p.setDataPosition(0);
                metadata.mMetadataFwk = MediaMetadata.CREATOR.createFromParcel(p);
                p.recycle();
            }
            mediaSession.setMetadata(metadata.mMetadataFwk);
        }

        music.setSelected(true);

        if (music.getLocal() == 0) {
            Util.saveLastMusicInfo(mContext, music);
        }

        doAction(c -> {
            c.onMusicChanged(music);
        });
    }

    /**
     * Called from play(), onPrepared and listener registration, so a listener can receive onPlay
     * more than once for one track.
     */
    private void callbackOnPlay() {
        // Position ticks start one second after playing begins. callbackOnPause and
        // callbackComplete remove them; a pending tick is removed first so only one chain runs.
        TaskHandleThread.getInstance().removeTask(positionUpdateTask);
        TaskHandleThread.getInstance().postTask(positionUpdateTask, 1000);
        updateMediaStatus();
        doAction(c -> {
            c.onPlay();
        });
    }

    private void callbackOnPause() {
        TaskHandleThread.getInstance().removeTask(positionUpdateTask);
        updateMediaStatus();
        doAction(c -> {
            c.onPause();
        });
    }

    /**
     * The track is captured now because the callback runs later on the main looper, by which time
     * handlerPlayCompletion may already have moved mCurrentPlayMusic to the next track.
     */
    private void callbackComplete() {
        TaskHandleThread.getInstance().removeTask(positionUpdateTask);
        mState.failNum = 0;
        Music music = mCurrentPlayMusic;
        doAction(c -> {
            c.onMusicCompletion(music);
        });
    }

    private void callPositionChange(Music music) {
        doAction(c -> {
            c.onCurrentPositionChange(music.getPosition(), music.getDuration());
        });
    }

    private void callbackOnHistoryChange(Music music) {
        if (saveHistory) {
            TaskHandleThread.getInstance().postTask(() -> {
                insertHistoryRecord(music);
            });
        }
        doAction(c -> {
            c.onMusicHistoryChange();
        });
    }

    /**
     * A seek triggers an immediate tick so listeners see the new position even when paused; the
     * tick only re-posts itself if playback is running.
     */
    private void callbackSeekComplete() {
        TaskHandleThread.getInstance().postTask(positionUpdateTask);
    }

    /**
     * 更新MediaSession中的播放状态
     */
    private void updateMediaStatus() {
        // Rebuilds the playback state at speed 1.0 with the current position and an update time
        // from SystemClock.elapsedRealtime, carrying the other fields over from the previous
        // state.
        PlaybackStateCompat oldState = mPlaybackStateCompat;
        ArrayList list = new ArrayList();
        if (oldState.mCustomActions != null) {
            list.addAll(oldState.mCustomActions);
        }
        int state = isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        mPlaybackStateCompat = new PlaybackStateCompat(state, getCurrentPosition(), oldState.mBufferedPosition, 1.0F, oldState.mActions,
                oldState.mErrorCode, oldState.mErrorMessage, SystemClock.elapsedRealtime(), list, oldState.mActiveItemId, oldState.mExtras);
        session.setPlaybackState(mPlaybackStateCompat);
    }

    /**
     * Every listener event is queued on the main looper, so listeners run asynchronously and in
     * posting order, never on the caller's thread.
     */
    private void doAction(CallbackWorker worker) {
        mUIHandler.post(() -> runWorker(worker));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        stopPlayTimeoutTask();// 停止播放超时计时任务
        if (null != mMediaPlayer && mMediaPlayer.equals(mp)) {
            callbackOnMusicChanged(mCurrentPlayMusic);
            try {
                mState.setPrepareState(1);
                if (null != mCurrentPlayMusic && mCurrentPlayMusic.getLocal() == 0) {
                    // A restored local history track only seeks to its saved position and stays
                    // paused; the seek-complete tick then reports that position.
                    if (mCurrentPlayMusic.isHistory) {
                        mMediaPlayer.seekTo(mCurrentPlayMusic.getPosition());
                        return;
                    }
                }
                mMediaPlayer.start();
                callbackOnPlay();
                AudioFocusManager.getInstance().requestAudioFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (null != mMediaPlayer && mMediaPlayer.equals(mp)) {
            // For an M3U8 stream, the end of one item moves on to the next playlist item until the
            // handler reports it has finished, and only then counts as track completion.
            if (null != mCurrentPlayMusic && mCurrentPlayMusic.isM3u8 && !mM3u8PlayHandler.hasPlayFinished()) {
                mM3u8PlayHandler.playPlaylistItems();
                return;
            }
            // Completion for a load that never prepared, such as the call the player makes after
            // onError returns false, is ignored here because callbackOnError has already handled
            // it.
            if (!isPrepareDone()) {
                Log.w(TAG, "mPrepareDone is false..... >");
                return;
            }
            // Tracks with local value 2 finish without an automatic advance.
            if (null != mCurrentPlayMusic && mCurrentPlayMusic.getLocal() != 2) {
                handlerPlayCompletion();
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (mMediaPlayer == mediaPlayer) {
            callbackSeekComplete();
        }
    }

    /**
     * @return 在 OnErrorListener.onError() 方法中，如果你已经处理了该错误情况，则返回 true。
     * 如果没有，则返回 false。返回 false 可以引导媒体播放器调用完播放完成监听器（OnCompletionListener）
     * 如果一开始没有通过 setOnErrorListener(android.media.MediaPlayer.OnErrorListener) 设置播放错误监听器，也会发生播放完成监听器被调用的情况。
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "play error: what=" + what + "  extra=" + extra);
        // The native what code is passed as the error code and the extra code becomes the message
        // text, though callbacks see them only after three skips.
        callbackOnError(what, "" + extra);
        return false;
    }

    /**
     * 处理媒体播放完成
     */
    private void handlerPlayCompletion() {
        // Deselects the finished track even when the playlist is empty and nothing else happens.
        mCurrentPlayMusic.setSelected(false);// 设置当前播放音乐不选中的
        if (null == mDataList || mDataList.isEmpty()) return;
        callbackComplete();
        // In SEQUENCE mode playback stops after the last entry; other modes let Util choose the
        // following index, wrapping or repeating as the mode requires.
        if (playMode == JL_PlayMode.SEQUENCE) {// 顺序播放
            int index = Util.getIndexOfMusic(mDataList, mCurrentPlayMusic);
            if (index == (mDataList.size() - 1))// 如果最后一个音乐播放完毕则不播放
                return;
        }
        play(Util.indexOfComplete(playMode, mDataList, mCurrentPlayMusic));
    }

    /**
     * 是否保持播放历史记录
     */
    public boolean isSaveHistory() {
        return saveHistory;
    }

    /**
     * 设置是否保持播放历史记录
     *
     * @param saveHistory true: 保存历史记录 false:不保存历史记录
     */
    public void setSaveHistory(boolean saveHistory) {
        this.saveHistory = saveHistory;
    }

    private void insertHistoryRecord(Music music) {
        JL_MusicDbManager.getInstance(mContext).insertHistoryMusic(music);
    }

    /**
     * 设置上一曲下一曲拦截器
     *
     * @param intercept 拦截器
     */
    public void setNextOrPreOpIntercept(INextOrPreOpIntercept intercept) {
        this.mINextOrPreOpIntercept = intercept;
    }

    /**
     * 设置媒体会话回调
     *
     * @param callback 媒体会话回调
     */
    public void setSessionCallback(MediaSessionCompat.Callback callback) {
        session.setCallback(callback, null);
        ActionBroadcastReceiver.setCallback(callback);
    }

    /**
     * 注册音乐播放监听器
     *
     * @param musicPlayerCallback 播放监听器
     * @return true: 注册成功 false: 注册失败
     */
    public boolean registerMusicPlayerCallback(JL_MediaPlayerCallback musicPlayerCallback) {
        // A new listener gets the current track, mode and play state replayed at once, but
        // doAction sends these to every registered listener, not only the new one. A duplicate
        // registration returns false.
        if (!musicPlayerCallbackList.contains(musicPlayerCallback)) {
            musicPlayerCallbackList.add(musicPlayerCallback);
            callbackOnMusicChanged(mCurrentPlayMusic);
            callbackOnMusicPlayMode(playMode);
            if (isPlaying()) {
                callbackOnPlay();
            } else {
                callbackOnPause();
            }
            return true;
        }
        return false;
    }

    /**
     * 反注册音乐播放监听器
     *
     * @param musicPlayerCallback 播放监听器
     * @return true: 移除成功 false: 移除失败
     */
    public boolean unregisterMusicPlayerCallback(JL_MediaPlayerCallback musicPlayerCallback) {
        return musicPlayerCallbackList.remove(musicPlayerCallback);
    }

    private void runWorker(CallbackWorker worker) {
        // Iterates over a copy so listeners may register or unregister while being notified.
        List<JL_MediaPlayerCallback> tmpList = new ArrayList<>(musicPlayerCallbackList);
        for (JL_MediaPlayerCallback musicPlayerCallback : tmpList) {
            worker.work(musicPlayerCallback);
        }
    }

    /**
     * 从数据库获取 当前播放器的最后一条信息，并初始播放状态
     */
    private void loadLastMusicData(Context context) {
        // Runs on the task thread: the saved track is flagged as history so onPrepared seeks
        // instead of starting, the local library becomes the playlist, and the first entry becomes
        // current if nothing was saved.
        mCurrentPlayMusic = Util.getLastMusicInfo(context);
        if (null != mCurrentPlayMusic) {
            mCurrentPlayMusic.isHistory = true;
            play(mCurrentPlayMusic);
        }
        mDataList = mLocalMusicLoader.loadAll();
        if (null == mCurrentPlayMusic && (null != mDataList && !mDataList.isEmpty())) {
            mCurrentPlayMusic = mDataList.get(0);
        }
    }
}

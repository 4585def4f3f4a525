/*
 * Keeps one process-wide audio-focus listener that drives JL_MediaPlayer and relays focus changes
 * to registered callbacks. init must run before requestAudioFocus or abandonAudioFocus, since both
 * use mAudioManager without a null check. When the system reports a change, the listener pauses or
 * resumes playback where needed, records the raw change in state, and posts a FocusChangeRunnable
 * with a code to mHandler. The static dispatch methods are the entry points that fan each event
 * out to every registered callback. release clears all of this and drops the singleton, so the
 * next getInstance builds a fresh one that needs init again.
 */
package com.jieli.audio.media_player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

public class AudioFocusManager {
    private static final String TAG = "AudioFocusManager";
    private Context mContext;
    private AudioManager mAudioManager;
    private static volatile AudioFocusManager instance;
    /**
     * Starts at -1 and returns to -1 when a request is refused; otherwise it holds the last focus
     * change, and isHasAudioFocus is true only while that is AUDIOFOCUS_GAIN.
     */
    private int state = -1;
    /**
     * Set when focus is lost while playing, so the next AUDIOFOCUS_GAIN resumes play;
     * requestAudioFocus clears it, so a fresh request starts with no pending resume.
     */
    public boolean isResume;
    private final Set<OnAudioFocusChangeCallback> callbackList = new HashSet<>();
    /**
     * new Handler() binds to the looper of the thread that first calls getInstance, so posted
     * notifications run on that thread.
     */
    private final Handler mHandler = new Handler();
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (mContext == null || mAudioManager == null) return;
            // Uses the stored context, so init must have run; the early return above covers the
            // state after release.
            JL_MediaPlayer mediaPlayer = JL_MediaPlayer.instantiate(mContext);
            state = focusChange;
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    mAudioManager.isBluetoothScoOn();
                    mAudioManager.isBluetoothA2dpOn();
                    mAudioManager.isSpeakerphoneOn();
                    if (mAudioManager.getMode() != AudioManager.MODE_NORMAL)
                        mAudioManager.setMode(AudioManager.MODE_NORMAL);
                    if (isResume) {
                        isResume = false;
                        mediaPlayer.play();
                    }
                    //获得焦点
                    onAudioFocusGain();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    // A full loss always pauses, but only a loss while playing marks the track to
                    // resume on the next gain.
                    if (mediaPlayer.isPlaying()) {
                        isResume = true;
                    }
                    mediaPlayer.pause();
                    onAudioLoss();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (mediaPlayer.isPlaying()) {
                        isResume = true;
                        mediaPlayer.pause();
                    }
                    onAudioFocusLossTransient();
                    //失去焦点
                    break;

                // Ducking leaves playback alone and only notifies callbacks.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:  // 暂时失去焦点，并不会释放已有焦点，只会在新的音频说话的时候暂时降低音量
                    onAudioFocusLossTransientCanDuck();
                    break;
            }
        }
    };

    public static AudioFocusManager getInstance() {
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first context is kept; later calls do nothing until release sets it back to
        // null.
        if (mContext == null) {
            mContext = context;
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public boolean isHasAudioFocus() {
        return state == AudioManager.AUDIOFOCUS_GAIN;
    }

    public boolean isMusicPlay() {
        return mAudioManager != null && mAudioManager.isMusicActive();
    }

    /**
     * @param callback 回调接口
     * @Description 注册回调方法
     */
    public void registerOnAudioFocusChangeCallback(OnAudioFocusChangeCallback callback) {
        if (callback != null) {
            callbackList.add(callback);
        }
    }

    /**
     * @param callback 回调接口
     * @Description 解除注册回调方法
     */
    public void unregisterOnAudioFocusChangeCallback(OnAudioFocusChangeCallback callback) {
        if (callback != null) {
            callbackList.remove(callback);
        }
    }

    private void onAudioFocusGain() {
        // Event codes given to FocusChangeRunnable: 1 for gain, 2 for transient loss, 0 for
        // can-duck, 3 for full loss.
        mHandler.post(new FocusChangeRunnable(this, 1));
    }

    private void onAudioFocusLossTransient() {
        mHandler.post(new FocusChangeRunnable(this, 2));
    }

    private void onAudioFocusLossTransientCanDuck() {
        mHandler.post(new FocusChangeRunnable(this, 0));
    }

    private void onAudioLoss() {
        mHandler.post(new FocusChangeRunnable(this, 3));
    }

    private void notifyAudioFocusGain() {
        // Iterating a copy lets a callback register or unregister during notification without a
        // ConcurrentModificationException; as a HashSet, the callbacks run in no fixed order.
        Set<OnAudioFocusChangeCallback> tempCallbackList = new HashSet<>(callbackList);
        for (OnAudioFocusChangeCallback callback : tempCallbackList) {
            callback.onAudioFocusGain();
        }
    }

    private void notifyAudioFocusLossTransient() {
        Set<OnAudioFocusChangeCallback> tempCallbackList = new HashSet<>(callbackList);
        for (OnAudioFocusChangeCallback callback : tempCallbackList) {
            callback.onAudioFocusLossTransient();
        }
    }

    private void notifyAudioFocusLossTransientCanDuck() {
        Set<OnAudioFocusChangeCallback> tempCallbackList = new HashSet<>(callbackList);
        for (OnAudioFocusChangeCallback callback : tempCallbackList) {
            callback.onAudioFocusLossTransientCanDuck();
        }
    }

    private void notifyAudioLoss() {
        Set<OnAudioFocusChangeCallback> tempCallbackList = new HashSet<>(callbackList);
        for (OnAudioFocusChangeCallback callback : tempCallbackList) {
            callback.onAudioLoss();
        }
    }

    /**
     * @return 是否获得音频焦点
     * Description:音频焦点请求
     * 这里我们去请求一个STREAM_MUSIC上的音频焦点。
     */
    public boolean requestAudioFocus() {
        boolean result = false;
        // Requests lasting gain on the music stream; the system then reports later changes to
        // onAudioFocusChangeListener.
        int requestFocusResult = mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Thread.currentThread().getName();
        isResume = false;
        if (requestFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            state = AudioManager.AUDIOFOCUS_GAIN;
            // 下面的语句是确定audioManager为MODE_NORMAL状态,某些机型可能会由于特殊原因进入其他状态
            if (mAudioManager.getMode() != AudioManager.MODE_NORMAL) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
            result = true;
        } else {
            state = -1;
        }
        return result;
    }

    /**
     * 放弃音频焦点
     */
    public void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
    }

    /**
     * Pending focus events are removed, so callbacks registered before release get nothing
     * afterwards, even for changes already posted.
     */
    public void release() {
        mAudioManager = null;
        mContext = null;
        callbackList.clear();
        mHandler.removeCallbacksAndMessages(null);
        instance = null;
    }

    public static void dispatchAudioLoss(AudioFocusManager manager) {
        manager.notifyAudioLoss();
    }

    public static void dispatchAudioFocusLossTransient(AudioFocusManager manager) {
        manager.notifyAudioFocusLossTransient();
    }

    public static void dispatchAudioFocusLossTransientCanDuck(AudioFocusManager manager) {
        manager.notifyAudioFocusLossTransientCanDuck();
    }

    public static void dispatchAudioFocusGain(AudioFocusManager manager) {
        manager.notifyAudioFocusGain();
    }

    public interface OnAudioFocusChangeCallback {
        void onAudioFocusGain();

        void onAudioFocusLossTransient();

        void onAudioFocusLossTransientCanDuck();

        void onAudioLoss();
    }
}

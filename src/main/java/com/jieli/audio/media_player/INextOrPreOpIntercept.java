/*
 * Lets a caller take over next and previous track actions, given the current play mode.
 */
package com.jieli.audio.media_player;

/**
 * 上一曲、下一曲拦截器：返回 true 表示已自行处理，播放器不再切换。
 */
public interface INextOrPreOpIntercept {
    boolean onNextPlay(JL_PlayMode mode);

    boolean onPreviousPlay(JL_PlayMode mode);
}

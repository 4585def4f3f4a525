/*
 * The four play modes a player can be set to.
 */
package com.jieli.audio.media_player;

/**
 * 播放模式：全部循环、随机播放、单曲循环、顺序播放。
 */
public enum JL_PlayMode {
    ALL_LOOP, ALL_RANDOM, ONE_LOOP, SEQUENCE
}

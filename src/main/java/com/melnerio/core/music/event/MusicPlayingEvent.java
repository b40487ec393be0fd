/*
 * Carries no data and only signals that playback is running.
 */
package com.melnerio.core.music.event;

/**
 * 音乐播放中事件
 */

public class MusicPlayingEvent {
    public MusicPlayingEvent(){}
}

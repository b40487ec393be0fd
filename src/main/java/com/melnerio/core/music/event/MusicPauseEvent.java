/*
 * Carries no data and only signals that playback was paused.
 */
package com.melnerio.core.music.event;

/**
 * 音乐暂停事件
 */

public class MusicPauseEvent {
    public MusicPauseEvent(){}
}

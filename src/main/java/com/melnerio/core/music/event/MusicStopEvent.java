/*
 * Carries no data and only signals that playback has stopped.
 */
package com.melnerio.core.music.event;

/**
 * 音乐停止播放Event
 */

public class MusicStopEvent {
    public MusicStopEvent(){}
}

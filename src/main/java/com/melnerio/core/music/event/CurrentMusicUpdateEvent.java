/*
 * Carries no data and only signals that the current track changed.
 */
package com.melnerio.core.music.event;

/**
 * 当前播放音乐变更Event
 */

public class CurrentMusicUpdateEvent {
    public CurrentMusicUpdateEvent(){

    }
}

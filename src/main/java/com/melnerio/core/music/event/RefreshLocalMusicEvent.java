/*
 * Carries no data and only requests a reload of local music.
 */
package com.melnerio.core.music.event;

/**
 * 刷新本地音乐事件
 */

public class RefreshLocalMusicEvent {
    public RefreshLocalMusicEvent(){}
}

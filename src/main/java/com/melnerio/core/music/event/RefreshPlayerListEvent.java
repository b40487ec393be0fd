/*
 * Carries no data and only requests a reload of the player queue.
 */
package com.melnerio.core.music.event;

/**
 * 刷新播放队列事件
 */

public class RefreshPlayerListEvent {
    public RefreshPlayerListEvent(){}
}

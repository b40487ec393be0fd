/*
 * Carries no data and only requests navigation to the shared music list.
 */
package com.melnerio.core.music.event;

/**
 * 跳转到共享音乐列表页面
 */

public class JumpToShareMusicListFragmentEvent {

    public JumpToShareMusicListFragmentEvent(){}
}

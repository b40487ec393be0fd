/*
 * Carries the LocalMusicInfo that was added to the music list.
 */
package com.melnerio.core.music.event;

import com.melnerio.core.music.bean.LocalMusicInfo;

import lombok.Data;

/**
 * 音乐列表音乐添加Event
 */

@Data
public class MusicAddEvent {
    private LocalMusicInfo localMusicInfo;
}

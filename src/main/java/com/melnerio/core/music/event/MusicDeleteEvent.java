/*
 * Carries the LocalMusicInfo that was removed from the music list.
 */
package com.melnerio.core.music.event;

import com.melnerio.core.music.bean.LocalMusicInfo;

import lombok.Data;

/**
 * 音乐列表音乐删除Event
 */
@Data
public class MusicDeleteEvent {
    private LocalMusicInfo localMusicInfo;
}

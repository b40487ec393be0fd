/*
 * Copies the song fields of a local_songs row into a new LocalMusicInfo, one getter to one setter.
 */
package com.melnerio.core.music.db.converter;

import com.melnerio.core.music.bean.LocalMusicInfo;
import com.melnerio.core.music.db.bean.LocalMusicBean;

/**
 * A local_songs row as the player list's LocalMusicInfo.
 */
public final class LocalMusicBeanConverter {
    private LocalMusicBeanConverter() {
    }

    /**
     * The row's own id, uri and selected flag are not carried over, and isInPlayerList keeps its
     * default false. A null bean throws NullPointerException at the first getter.
     */
    public static LocalMusicInfo toInfo(LocalMusicBean bean) {
        LocalMusicInfo info = new LocalMusicInfo();
        info.setLocalId(bean.getLocalId());
        info.setSongId(bean.getSongId());
        info.setSongName(bean.getSongName());
        info.setAlbumName(bean.getAlbumName());
        info.setArtistName(bean.getArtistName());
        info.setLocalUri(bean.getLocalUri());
        info.setYear(bean.getYear());
        info.setDuration(bean.getDuration());
        return info;
    }
}

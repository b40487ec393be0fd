package com.melnerio.core.music.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 共享曲库的一首歌, and whether it is in the local list already.
 */
@Data
public class ShareMusicInfo implements Serializable {
    private int id;
    private int musicId;
    private String songName;
    private String musicName;
    private String author;
    private String album;
    private String nick;
    private String localUri;
    private String musicUrl;
    private boolean isInLocalList;
}

package com.melnerio.core.music.bean;

import java.io.Serializable;

import io.realm.annotations.PrimaryKey;

import lombok.Data;

/**
 * A local song as the player list keeps it (in Realm, by localId).
 */
@Data
public class LocalMusicInfo implements Serializable {
    @PrimaryKey
    private long localId;
    private String songId;
    private String songName;
    private String albumName;
    private String artistName;
    private String localUri;
    private String year;
    private long duration;
    private boolean isInPlayerList;
}

/*
 * One row of the play list table, keyed by an id generated on insert. SongDao inserts, deletes and
 * pages through these rows, and each annotated field maps to the named column.
 */
package com.melnerio.core.music.db.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import lombok.Data;

/**
 * 播放列表里的歌曲: one row of `songs`.
 */
@Data
@Entity(tableName = "songs")
public class SongBean implements Serializable {
    @PrimaryKey(autoGenerate = true)
    private long id;
    @ColumnInfo(name = "music_id")
    private int musicId;
    @ColumnInfo(name = "song_name")
    private String songName;
    @ColumnInfo(name = "music_name")
    private String musicName;
    private String author;
    private String nick;
    private String album;
    @ColumnInfo(name = "local_uri")
    private String localUri;
}

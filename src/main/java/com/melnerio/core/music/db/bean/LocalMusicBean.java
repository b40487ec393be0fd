package com.melnerio.core.music.db.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import lombok.Data;

/**
 * 本地歌曲: a song found on the device, one row of `local_songs`.
 */
@Data
@Entity(tableName = "local_songs")
public class LocalMusicBean implements Serializable {
    @PrimaryKey(autoGenerate = true)
    private long id;
    /** The MediaStore id. */
    @ColumnInfo(name = "local_id")
    private long localId;
    @ColumnInfo(name = "song_id")
    private String songId;
    @ColumnInfo(name = "song_name")
    private String songName;
    @ColumnInfo(name = "album_name")
    private String albumName;
    @ColumnInfo(name = "artist_name")
    private String artistName;
    /** The file path. */
    @ColumnInfo(name = "local_uri")
    public String localUri;
    private String year;
    private long duration;
    /** The content:// uri. */
    public String uri;
    private boolean selected;
}

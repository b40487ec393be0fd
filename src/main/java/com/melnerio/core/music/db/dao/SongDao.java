/*
 * Declares the play-list operations on the songs table: an insert that replaces a row with the
 * same id, a delete of the given rows by id, a paged read in id order and a lookup by music_id.
 * Both reads come back as Singles.
 */
package com.melnerio.core.music.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import com.melnerio.core.music.db.bean.SongBean;

import java.util.List;

/**
 * The play list (`songs`); SongDao_Impl is its implementation.
 */
@Dao
public interface SongDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSongBean(SongBean songBean);

    @Delete
    void deleteSongBeanList(List<SongBean> songBeans);

    @Query("SELECT * FROM songs ORDER BY ID LIMIT :start, :end")
    Single<List<SongBean>> getPlayList(int start, int end);

    @Query("SELECT * FROM songs WHERE music_id = :musicId")
    Single<SongBean> findByMusicId(long musicId);
}

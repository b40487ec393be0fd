/*
 * Declares the operations on the local_songs table that LocalMusicDao_Impl carries out: inserts
 * that replace a row with the same id, full and paged reads in id order, lookups by name and path
 * or by MediaStore id, a count, and deletes. The list reads, the lookup by id and the count come
 * back as Singles; the inserts, checkExist and the deletes return their results directly.
 */
package com.melnerio.core.music.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import com.melnerio.core.music.db.bean.LocalMusicBean;

import java.util.List;

/**
 * The songs found on the device (`local_songs`); LocalMusicDao_Impl is its implementation.
 */
@Dao
public interface LocalMusicDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertLocalMusicBean(LocalMusicBean localMusicBean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> batchInsertLocalMusicBean(List<LocalMusicBean> localMusicBeans);

    @Query("SELECT * FROM local_songs ORDER BY id")
    Single<List<LocalMusicBean>> getLocalMusicList();

    /** offset rows skipped, then at most count rows, in id order. */
    @Query("SELECT * FROM local_songs ORDER BY id LIMIT :offset, :count")
    Single<List<LocalMusicBean>> getLocalMusicList(int offset, int count);

    @Query("SELECT * FROM local_songs WHERE song_name = :songName AND local_uri = :localUri")
    List<LocalMusicBean> checkExist(String songName, String localUri);

    /**
     * Emits an error rather than null when no row has this id.
     */
    @Query("SELECT * FROM local_songs WHERE local_id = :localId")
    Single<LocalMusicBean> findByLocalId(long localId);

    @Query("SELECT COUNT(*) FROM local_songs")
    Single<Integer> getCount();

    @Query("DELETE FROM local_songs WHERE local_uri = :localUri")
    int deleteByLocalUri(String localUri);

    @Query("DELETE FROM local_songs")
    int clearAll();
}

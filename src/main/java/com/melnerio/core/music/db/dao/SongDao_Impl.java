/*
 * Stores and reads SongBean rows of the `songs` table through Room. The constructor builds two
 * reusable statement adapters on the shared RoomDatabase: one inserts with INSERT OR REPLACE and
 * one deletes by id. The two write methods run those adapters synchronously on the caller's thread
 * inside a transaction. The two read methods bind their arguments to a pooled RoomSQLiteQuery and
 * return an RxJava Single; on each subscription its callable runs the query, copies every column
 * into SongBean setters and closes the cursor.
 */
package com.melnerio.core.music.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import com.melnerio.core.music.db.bean.SongBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the `songs` table.
 */
public final class SongDao_Impl implements SongDao {
  /**
   * Shared database handle. Every method here opens transactions or runs queries on it, and both
   * adapters are built on it.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insert. It prepares the statement from createQuery and fills it for each bean
   * through bind.
   */
  private final EntityInsertionAdapter<SongBean> __insertionAdapterOfSongBean;

  private final EntityDeletionOrUpdateAdapter<SongBean> __deletionAdapterOfSongBean;

  public SongDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSongBean = new EntityInsertionAdapter<SongBean>(__db) {
      @Override
      public String createQuery() {
        // Placeholders are bound by position 1–8 in the column order listed here. nullif(?, 0)
        // turns an id of 0 into NULL, so a bean still holding id 0 is inserted without an explicit
        // id. A nonzero id is written as given, and under OR REPLACE a row that conflicts with the
        // new one on a unique constraint is replaced.
        return "INSERT OR REPLACE INTO `songs` (`id`,`music_id`,`song_name`,`music_name`,`author`,`nick`,`album`,`local_uri`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SongBean value) {
        // id and musicId are bound as longs with no null check. Each of the six string fields is
        // bound as SQL NULL when its getter returns null, because bindString does not accept null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMusicId());
        if (value.getSongName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSongName());
        }
        if (value.getMusicName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMusicName());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAuthor());
        }
        if (value.getNick() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNick());
        }
        if (value.getAlbum() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlbum());
        }
        if (value.getLocalUri() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocalUri());
        }
      }
    };
    this.__deletionAdapterOfSongBean = new EntityDeletionOrUpdateAdapter<SongBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `songs` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SongBean value) {
        // Only the id is bound, so a bean deletes whatever row has its id, whatever its other
        // fields hold. An id with no matching row deletes nothing and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * Empty because every column maps to a long, int or String that SQLite binds directly, so no
   * type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertSongBean(final SongBean songBean) {
    // Room check that throws if this blocking call is made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread. If insert throws, setTransactionSuccessful is skipped and
    // endTransaction in finally rolls the insert back before the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSongBean.insert(songBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSongBeanList(final List<SongBean> songBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the delete once per bean in list order, all in this one transaction. Either
      // every delete commits or, if one throws, none do. An empty list commits nothing.
      __deletionAdapterOfSongBean.handleMultiple(songBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<SongBean>> getPlayList(final int start, final int end) {
    // SQLite reads LIMIT a, b as offset a and row count b. So start is the number of rows skipped
    // and end is the most rows returned, not an end index: start 20 with end 20 gives rows 21–40
    // in id order.
    final String _sql = "SELECT * FROM songs ORDER BY ID LIMIT ?, ?";
    // Taken from Room's shared query pool with room for two arguments, and handed back in finalize
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    // Nothing runs until subscription. Each subscriber runs call again with the same bound
    // statement, so the Single can be subscribed more than once.
    return RxRoom.createSingle(new Callable<List<SongBean>>() {
      @Override
      public List<SongBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Throws if the column is missing, so a changed schema fails the query instead of
          // reading a wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMusicId = CursorUtil.getColumnIndexOrThrow(_cursor, "music_id");
          final int _cursorIndexOfSongName = CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
          final int _cursorIndexOfMusicName = CursorUtil.getColumnIndexOrThrow(_cursor, "music_name");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfNick = CursorUtil.getColumnIndexOrThrow(_cursor, "nick");
          final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
          final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
          // Presized to the row count. A query with no rows yields an empty list rather than an
          // error.
          final List<SongBean> _result = new ArrayList<SongBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SongBean _item;
            _item = new SongBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpMusicId;
            _tmpMusicId = _cursor.getInt(_cursorIndexOfMusicId);
            _item.setMusicId(_tmpMusicId);
            final String _tmpSongName;
            // isNull is checked first so that SQL NULL reaches the bean as a Java null.
            if (_cursor.isNull(_cursorIndexOfSongName)) {
              _tmpSongName = null;
            } else {
              _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            }
            _item.setSongName(_tmpSongName);
            final String _tmpMusicName;
            if (_cursor.isNull(_cursorIndexOfMusicName)) {
              _tmpMusicName = null;
            } else {
              _tmpMusicName = _cursor.getString(_cursorIndexOfMusicName);
            }
            _item.setMusicName(_tmpMusicName);
            final String _tmpAuthor;
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            }
            _item.setAuthor(_tmpAuthor);
            final String _tmpNick;
            if (_cursor.isNull(_cursorIndexOfNick)) {
              _tmpNick = null;
            } else {
              _tmpNick = _cursor.getString(_cursorIndexOfNick);
            }
            _item.setNick(_tmpNick);
            final String _tmpAlbum;
            if (_cursor.isNull(_cursorIndexOfAlbum)) {
              _tmpAlbum = null;
            } else {
              _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
            }
            _item.setAlbum(_tmpAlbum);
            final String _tmpLocalUri;
            if (_cursor.isNull(_cursorIndexOfLocalUri)) {
              _tmpLocalUri = null;
            } else {
              _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            }
            _item.setLocalUri(_tmpLocalUri);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even when a column lookup or setter
          // throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only when this callable is garbage-collected. This keeps the
        // bound statement usable for every subscription the Single receives.
        _statement.release();
      }
    });
  }

  @Override
  public Single<SongBean> findByMusicId(final long musicId) {
    final String _sql = "SELECT * FROM songs WHERE music_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, musicId);
    return RxRoom.createSingle(new Callable<SongBean>() {
      @Override
      public SongBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMusicId = CursorUtil.getColumnIndexOrThrow(_cursor, "music_id");
          final int _cursorIndexOfSongName = CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
          final int _cursorIndexOfMusicName = CursorUtil.getColumnIndexOrThrow(_cursor, "music_name");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfNick = CursorUtil.getColumnIndexOrThrow(_cursor, "nick");
          final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
          final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
          final SongBean _result;
          // Only the first matching row is read. If several rows share this music_id, the rest are
          // ignored, and which one comes first is not fixed because the query has no ORDER BY.
          if(_cursor.moveToFirst()) {
            _result = new SongBean();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpMusicId;
            _tmpMusicId = _cursor.getInt(_cursorIndexOfMusicId);
            _result.setMusicId(_tmpMusicId);
            final String _tmpSongName;
            if (_cursor.isNull(_cursorIndexOfSongName)) {
              _tmpSongName = null;
            } else {
              _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            }
            _result.setSongName(_tmpSongName);
            final String _tmpMusicName;
            if (_cursor.isNull(_cursorIndexOfMusicName)) {
              _tmpMusicName = null;
            } else {
              _tmpMusicName = _cursor.getString(_cursorIndexOfMusicName);
            }
            _result.setMusicName(_tmpMusicName);
            final String _tmpAuthor;
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            }
            _result.setAuthor(_tmpAuthor);
            final String _tmpNick;
            if (_cursor.isNull(_cursorIndexOfNick)) {
              _tmpNick = null;
            } else {
              _tmpNick = _cursor.getString(_cursorIndexOfNick);
            }
            _result.setNick(_tmpNick);
            final String _tmpAlbum;
            if (_cursor.isNull(_cursorIndexOfAlbum)) {
              _tmpAlbum = null;
            } else {
              _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
            }
            _result.setAlbum(_tmpAlbum);
            final String _tmpLocalUri;
            if (_cursor.isNull(_cursorIndexOfLocalUri)) {
              _tmpLocalUri = null;
            } else {
              _tmpLocalUri = _cursor.getString(_cursorIndexOfLocalUri);
            }
            _result.setLocalUri(_tmpLocalUri);
          } else {
            _result = null;
          }
          // An empty result becomes EmptyResultSetException, which the Single delivers to onError,
          // so subscribers never receive a null bean.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same pooled release as in getPlayList.
        _statement.release();
      }
    });
  }
}

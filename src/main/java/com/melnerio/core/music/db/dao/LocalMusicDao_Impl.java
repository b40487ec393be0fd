/*
 * Carries out LocalMusicDao on the local_songs table. Writes use statements prepared in the
 * constructor, and each runs in its own transaction, which is rolled back unless it completes.
 * Reads bind their arguments into pooled RoomSQLiteQuery objects and turn rows into LocalMusicBean
 * through readAll. Reads that return a Single run only on subscription, while checkExist and the
 * writes run at once on the calling thread.
 */
package com.melnerio.core.music.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import com.melnerio.core.music.db.bean.LocalMusicBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the `local_songs` table, in the form Room's compiler gives SongDao_Impl.
 */
public final class LocalMusicDao_Impl implements LocalMusicDao {
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement. A bean whose id matches an existing row
   * replaces that row, and a bean with id 0 adds a new row.
   */
  private final EntityInsertionAdapter<LocalMusicBean> __insertionAdapterOfLocalMusicBean;

  /**
   * Compiled once and shared: acquire hands out the statement and release returns it, so later
   * calls reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByLocalUri;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public LocalMusicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalMusicBean = new EntityInsertionAdapter<LocalMusicBean>(__db) {
      @Override
      public String createQuery() {
        // nullif lets SQLite assign the row id of a bean whose id is still 0.
        return "INSERT OR REPLACE INTO `local_songs` (`id`,`local_id`,`song_id`,`song_name`,`album_name`,`artist_name`,`local_uri`,`year`,`duration`,`uri`,`selected`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the bean's fields in the order of the column list in createQuery, with index 1 as
      // id. Reordering either side puts every later value into the wrong column.
      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMusicBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLocalId());
        bindText(stmt, 3, value.getSongId());
        bindText(stmt, 4, value.getSongName());
        bindText(stmt, 5, value.getAlbumName());
        bindText(stmt, 6, value.getArtistName());
        bindText(stmt, 7, value.getLocalUri());
        bindText(stmt, 8, value.getYear());
        stmt.bindLong(9, value.getDuration());
        bindText(stmt, 10, value.getUri());
        stmt.bindLong(11, value.isSelected() ? 1 : 0);
      }
    };
    this.__preparedStmtOfDeleteByLocalUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM local_songs WHERE local_uri = ?";
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM local_songs";
      }
    };
  }

  /**
   * No type converters are needed, because every column is bound as a long or as text.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Takes SupportSQLiteProgram so that one helper binds both insert statements and RoomSQLiteQuery
   * arguments. A null argument in a "WHERE x = ?" clause binds NULL, which in SQL equals nothing,
   * so such a lookup or delete matches no rows.
   */
  private static void bindText(SupportSQLiteProgram stmt, int index, String value) {
    // bindString does not accept null.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * Returns the id of the new or replaced row. If the insert throws, setTransactionSuccessful is
   * skipped and endTransaction in the finally block rolls the write back.
   */
  @Override
  public long insertLocalMusicBean(final LocalMusicBean localMusicBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLocalMusicBean.insertAndReturnId(localMusicBean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All beans go in one transaction, so a failure part way through leaves none of them written.
   * The returned ids follow the order of the list.
   */
  @Override
  public List<Long> batchInsertLocalMusicBean(final List<LocalMusicBean> localMusicBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfLocalMusicBean.insertAndReturnIdsList(localMusicBeans);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The path is bound before the transaction starts. The result is the number of rows deleted,
   * which is 0 when no row has that path.
   */
  @Override
  public int deleteByLocalUri(final String localUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLocalUri.acquire();
    bindText(_stmt, 1, localUri);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the shared statement is free for the next
      // call even when the delete throws.
      __preparedStmtOfDeleteByLocalUri.release(_stmt);
    }
  }

  @Override
  public int clearAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public Single<List<LocalMusicBean>> getLocalMusicList() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_songs ORDER BY id", 0);
    return listOf(_statement);
  }

  @Override
  public Single<List<LocalMusicBean>> getLocalMusicList(final int offset, final int count) {
    // SQLite reads "LIMIT a, b" as offset a and count b; a negative offset counts as 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_songs ORDER BY id LIMIT ?, ?", 2);
    // Example: offset 20 and count 10 return the 21st to 30th rows in id order. SQLite treats a
    // negative count as no limit.
    _statement.bindLong(1, offset);
    _statement.bindLong(2, count);
    return listOf(_statement);
  }

  @Override
  public List<LocalMusicBean> checkExist(final String songName, final String localUri) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_songs WHERE song_name = ? AND local_uri = ?", 2);
    bindText(_statement, 1, songName);
    bindText(_statement, 2, localUri);
    __db.assertNotSuspendingTransaction();
    // false keeps the cursor as SQLite returns it without copying it into memory, and null passes
    // no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readAll(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * When several rows share a MediaStore id, the first row the cursor yields is returned; with no
   * ORDER BY, SQLite decides that order.
   */
  @Override
  public Single<LocalMusicBean> findByLocalId(final long localId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_songs WHERE local_id = ?", 1);
    _statement.bindLong(1, localId);
    // Nothing is read here. The callable runs on every subscription, against the statement bound
    // above.
    return RxRoom.createSingle(new Callable<LocalMusicBean>() {
      @Override
      public LocalMusicBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          List<LocalMusicBean> _rows = readAll(_cursor);
          // No matching row is reported through the error path, never as null.
          if (_rows.isEmpty()) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _rows.get(0);
        } finally {
          _cursor.close();
        }
      }

      // Releasing inside call would return the statement to the pool while a later subscription
      // may still need it, so release waits until the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * COUNT(*) always yields one row; the 0 fallback only covers a cursor that has none.
   */
  @Override
  public Single<Integer> getCount() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM local_songs", 0);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Shared by both list reads. An empty table, or a page past the end, gives an empty list rather
   * than the error that findByLocalId raises.
   */
  private Single<List<LocalMusicBean>> listOf(final RoomSQLiteQuery _statement) {
    // The query runs on each subscription; the pooled statement goes back when the callable is
    // collected.
    return RxRoom.createSingle(new Callable<List<LocalMusicBean>>() {
      @Override
      public List<LocalMusicBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readAll(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Column positions are looked up by name once, before the loop, and a missing column throws.
   * Rows are read from the cursor's current position, which for a fresh query is before the first
   * row.
   */
  private static List<LocalMusicBean> readAll(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
    final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "song_id");
    final int _cursorIndexOfSongName = CursorUtil.getColumnIndexOrThrow(_cursor, "song_name");
    final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "album_name");
    final int _cursorIndexOfArtistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artist_name");
    final int _cursorIndexOfLocalUri = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
    final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
    final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
    final List<LocalMusicBean> _result = new ArrayList<LocalMusicBean>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final LocalMusicBean _item = new LocalMusicBean();
      _item.setId(_cursor.getLong(_cursorIndexOfId));
      _item.setLocalId(_cursor.getLong(_cursorIndexOfLocalId));
      _item.setSongId(_cursor.isNull(_cursorIndexOfSongId) ? null : _cursor.getString(_cursorIndexOfSongId));
      _item.setSongName(_cursor.isNull(_cursorIndexOfSongName) ? null : _cursor.getString(_cursorIndexOfSongName));
      _item.setAlbumName(_cursor.isNull(_cursorIndexOfAlbumName) ? null : _cursor.getString(_cursorIndexOfAlbumName));
      _item.setArtistName(_cursor.isNull(_cursorIndexOfArtistName) ? null : _cursor.getString(_cursorIndexOfArtistName));
      _item.setLocalUri(_cursor.isNull(_cursorIndexOfLocalUri) ? null : _cursor.getString(_cursorIndexOfLocalUri));
      _item.setYear(_cursor.isNull(_cursorIndexOfYear) ? null : _cursor.getString(_cursorIndexOfYear));
      _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
      _item.setUri(_cursor.isNull(_cursorIndexOfUri) ? null : _cursor.getString(_cursorIndexOfUri));
      _item.setSelected(_cursor.getInt(_cursorIndexOfSelected) != 0);
      _result.add(_item);
    }
    return _result;
  }
}

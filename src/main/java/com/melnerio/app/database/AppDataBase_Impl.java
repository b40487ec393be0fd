/*
 * Supplies the concrete parts Room needs for AppDataBase: an open helper whose delegate creates,
 * drops and checks the local_songs and songs tables, change tracking over those two tables, a bulk
 * wipe, and the LocalMusicDao accessor. RoomOpenHelper calls the delegate as the file is created,
 * opened or migrated. It keeps a schema hash in room_master_table to tell whether the file on disk
 * still matches this layout. The DAO is built once and shared, and clearAllTables must run off the
 * main thread.
 */
package com.melnerio.app.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.melnerio.core.music.db.dao.LocalMusicDao;
import com.melnerio.core.music.db.dao.LocalMusicDao_Impl;
import com.melnerio.core.music.db.dao.SongDao;
import com.melnerio.core.music.db.dao.SongDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Cached DAO. It is volatile so the unlocked read in getLocalMusicDao sees a fully constructed
  // object once it is set.
  private volatile LocalMusicDao _localMusicDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here has to match the @Database version. The two hashes passed after the delegate
    // are the current and legacy schema hashes. An existing file whose stored hash matches neither
    // fails to open rather than being read with a different layout.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns marked NOT NULL are exactly those given a true not-null flag in
        // onValidateSchema. id is the only primary key column and is filled by AUTOINCREMENT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_songs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `local_id` INTEGER NOT NULL, `song_id` TEXT, `song_name` TEXT, `album_name` TEXT, `artist_name` TEXT, `local_uri` TEXT, `year` TEXT, `duration` INTEGER NOT NULL, `uri` TEXT, `selected` INTEGER NOT NULL)");
        // Non-unique index, which matches the false unique flag used when validating.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_local_songs_local_id` ON `local_songs` (`local_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `songs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `music_id` INTEGER NOT NULL, `song_name` TEXT, `music_name` TEXT, `author` TEXT, `nick` TEXT, `album` TEXT, `local_uri` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_songs_music_id` ON `songs` (`music_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_songs_local_uri` ON `songs` (`local_uri`)");
        // The master table holds a single row with the fixed id 42. INSERT OR REPLACE keeps it a
        // single row, and its hash must equal the identity hash passed to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '38e36fcfe579e651bfdbf91f283a4b7a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used by destructive migration. Only the two entity tables are dropped, and each
        // registered callback is told only after the drop.
        _db.execSQL("DROP TABLE IF EXISTS `local_songs`");
        _db.execSQL("DROP TABLE IF EXISTS `songs`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and the callbacks run.
        // Code reached from either step therefore already finds the open database on this
        // instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migration steps and removes any full-text-search sync triggers Room keeps,
        // so they do not fire while tables are being changed.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout of local_songs. Each Column gives the name, SQL type, not-null flag,
        // position in the primary key (1 for id, 0 for columns outside it), default value and
        // origin.
        final HashMap<String, TableInfo.Column> _columnsLocalSongs = new HashMap<String, TableInfo.Column>(11);
        _columnsLocalSongs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSongs.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSongs.put("song_id", new TableInfo.Column("song_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSongs.put("song_name", new TableInfo.Column("song_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSongs.put("album_name", new TableInfo.Column("album_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSongs.put("artist_name", new TableInfo.Column("artist_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSongs.put("local_uri", new TableInfo.Column("local_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSongs.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSongs.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSongs.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSongs.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalSongs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalSongs = new HashSet<TableInfo.Index>(1);
        _indicesLocalSongs.add(new TableInfo.Index("index_local_songs_local_id", false, Arrays.asList("local_id")));
        final TableInfo _infoLocalSongs = new TableInfo("local_songs", _columnsLocalSongs, _foreignKeysLocalSongs, _indicesLocalSongs);
        // Reads the live table from SQLite. Equality compares columns, foreign keys and indices.
        // For example, a file whose local_songs lacks uri fails here, and the message lists both
        // the expected and the found layouts.
        final TableInfo _existingLocalSongs = TableInfo.read(_db, "local_songs");
        if (! _infoLocalSongs.equals(_existingLocalSongs)) {
          return new RoomOpenHelper.ValidationResult(false, "local_songs(com.melnerio.core.music.db.bean.LocalMusicBean).\n"
                  + " Expected:\n" + _infoLocalSongs + "\n"
                  + " Found:\n" + _existingLocalSongs);
        }
        // Same check for songs, with eight columns and two non-unique indices.
        final HashMap<String, TableInfo.Column> _columnsSongs = new HashMap<String, TableInfo.Column>(8);
        _columnsSongs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("music_id", new TableInfo.Column("music_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("song_name", new TableInfo.Column("song_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("music_name", new TableInfo.Column("music_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("nick", new TableInfo.Column("nick", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSongs.put("local_uri", new TableInfo.Column("local_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSongs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSongs = new HashSet<TableInfo.Index>(2);
        _indicesSongs.add(new TableInfo.Index("index_songs_music_id", false, Arrays.asList("music_id")));
        _indicesSongs.add(new TableInfo.Index("index_songs_local_uri", false, Arrays.asList("local_uri")));
        final TableInfo _infoSongs = new TableInfo("songs", _columnsSongs, _foreignKeysSongs, _indicesSongs);
        final TableInfo _existingSongs = TableInfo.read(_db, "songs");
        if (! _infoSongs.equals(_existingSongs)) {
          return new RoomOpenHelper.ValidationResult(false, "songs(com.melnerio.core.music.db.bean.SongBean).\n"
                  + " Expected:\n" + _infoSongs + "\n"
                  + " Found:\n" + _existingSongs);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "38e36fcfe579e651bfdbf91f283a4b7a", "69ad72ea2f99b74ccb2a9414787570cd");
    // The file name comes from the configuration, which AppDataBase.getInstance sets to
    // accompany.db. The factory in the configuration creates the actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no full-text tables and no views, so both maps stay empty. Only the two entity
    // tables are watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_songs","songs");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure leaves both tables as they were.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `local_songs`");
      _db.execSQL("DELETE FROM `songs`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs even if a delete failed. The full checkpoint moves the write-ahead log into the
      // main file. SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's
      // outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LocalMusicDao getLocalMusicDao() {
    // Double-checked creation: the fast path avoids locking once the DAO exists, and the check
    // inside synchronized(this) keeps two threads from building two instances.
    if (_localMusicDao != null) {
      return _localMusicDao;
    } else {
      synchronized(this) {
        if(_localMusicDao == null) {
          _localMusicDao = new LocalMusicDao_Impl(this);
        }
        return _localMusicDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation needs. Room uses
    // this map to check, when the database is built, that every required converter was supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LocalMusicDao.class, LocalMusicDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SongDao.class, SongDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}

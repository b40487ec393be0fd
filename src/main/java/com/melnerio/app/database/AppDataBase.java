/*
 * Declares the Room database over the LocalMusicBean and SongBean entities at schema version 1. It
 * hands out one shared instance, backed by the file accompany.db and built on first use.
 */
package com.melnerio.app.database;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.melnerio.core.music.db.bean.LocalMusicBean;
import com.melnerio.core.music.db.bean.SongBean;
import com.melnerio.core.music.db.dao.LocalMusicDao;
import com.melnerio.library.utils.config.BasicConfig;

@Database(entities = {LocalMusicBean.class, SongBean.class}, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {

    // Volatile, so a thread that reads it outside the lock sees either null or a fully built
    // database.
    private static volatile AppDataBase INSTANCE;

    public static AppDataBase getInstance(){
        // The unlocked check keeps later calls free of locking. The second check inside the lock
        // stops two threads that both saw null from building two databases.
        if (INSTANCE == null) {
            synchronized (AppDataBase.class){
                if (INSTANCE == null) {
                    // With destructive fallback, a version change that has no registered migration
                    // drops and recreates the tables instead of failing to open, and the stored
                    // rows are lost.
                    INSTANCE = Room.databaseBuilder(BasicConfig.INSTANCE.getAppContext(), AppDataBase.class,
                                    "accompany.db")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    private static final Migration migration1To2 = new Migration(1,2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE local_songs ADD COLUMN uri TEXT");
        }
    };

    public abstract LocalMusicDao getLocalMusicDao();
}

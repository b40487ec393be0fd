/*
 * Opens the app's SQLite database through one shared instance and, when the database is first
 * created, builds its single apps table. Each row pairs a user id with an app id and holds removed
 * and played flags, several authorization flags, two free-text columns and a play_at_time.
 * play_at_time defaults to the insert time in Unix seconds.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SdkDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "cocos_client_sdk.db";
    private final static int DB_VERSION = 1;

    public static volatile SdkDatabaseHelper instance;

    /**
     * Uses double-checked locking on the volatile field for the first creation. Later calls open
     * the readable database to confirm its path ends with DB_NAME; if it does not, the instance is
     * closed, cleared and rebuilt. When the path matches, the context passed in is ignored.
     */
    public static SdkDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SdkDatabaseHelper.class) {
                if (instance == null) {
                    instance = new SdkDatabaseHelper(context);
                }
            }
        } else {
            String dbPath = instance.getReadableDatabase().getPath();
            if (!dbPath.endsWith(DB_NAME)) {
                instance.close();
                instance = null;
                return getInstance(context);
            }
        }
        return instance;
    }

    public SdkDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes the statement harmless when the table is already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS apps(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "user_id VARCHAR NOT NULL," +
                "app_id VARCHAR NOT NULL," +
                "removed INTEGER DEFAULT 0," +
                "played INTEGER DEFAULT 0," +
                "extend VARCHAR ," +
                "auth_location INTEGER DEFAULT 0," +
                "auth_user_info INTEGER DEFAULT 0," +
                "auth_record INTEGER DEFAULT 0," +
                "auth_write_photos_album INTEGER DEFAULT 0," +
                "auth_camera INTEGER DEFAULT 0," +
                "reserve VARCHAR ," +
                "play_at_time INTEGER DEFAULT (strftime('%s','now')) " +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i = oldVersion + 1; i <= newVersion; i++) {
        }
    }
}

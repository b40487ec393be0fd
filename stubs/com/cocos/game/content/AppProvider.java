// Stand-in for the Cocos runtime SDK (com.cocos.game, no public artifact): the content provider that keeps
// which games each user has played, in the "apps" table of the runtime's database (app.core.SdkDatabaseHelper).
package com.cocos.game.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.core.SdkDatabaseHelper;

/**
 * Serves only the URI with authority AUTHORITY and path apps. Any other URI makes query, insert,
 * update and delete throw IllegalArgumentException and makes getType return null. Insert returns
 * the URI with the new row id appended, or null on failure, and calls that change rows notify
 * observers of that URI.
 */
public class AppProvider extends ContentProvider {
    public static final String AUTHORITY = "com.cocos.game.content.apps";

    private static final String TABLE = "apps";
    private static final int APPS = 1;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, TABLE, APPS);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase database(Uri uri) {
        if (MATCHER.match(uri) != APPS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return SdkDatabaseHelper.getInstance(getContext()).getWritableDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = database(uri).query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == APPS ? "vnd.android.cursor.dir/vnd.cocos.game.apps" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database(uri).insert(TABLE, null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = database(uri).delete(TABLE, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = database(uri).update(TABLE, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}

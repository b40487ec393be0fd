/*
 * Answers content queries as a media store for tests, built from two static lists filled by add().
 * query returns one row per file holding the requested columns, while openFile and getType find a
 * row by reading the uri's last path segment as its index. Because the lists are static and
 * shared, callers clear them before adding rows.
 */
package com.melnerio.library.easyphoto.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/** The device's media store for tests: the files added, each as one row (its _ID is its index). */
public class MediaStoreRows extends ContentProvider {
    /**
     * Parallel lists: entry i of files goes with entry i of types, and add keeps their lengths
     * equal.
     */
    public static final List<File> files = new ArrayList<>();
    public static final List<String> types = new ArrayList<>();

    public static void add(File file, String mimeType) {
        files.add(file);
        types.add(mimeType);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor's columns follow the caller's projection, so any column set asked for can be
        // served.
        MatrixCursor cursor = new MatrixCursor(projection);
        // Every query returns all files, whatever the uri, selection or sort order.
        for (int i = 0; i < files.size(); i++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    // _ID is the list index, so a uri ending in that id leads back to the same
                    // file in openFile and getType.
                    case MediaStore.MediaColumns._ID: row[c] = (long) i; break;
                    case MediaStore.MediaColumns.DATA: row[c] = files.get(i).getPath(); break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[c] = files.get(i).getName(); break;
                    case MediaStore.MediaColumns.MIME_TYPE: row[c] = types.get(i); break;
                    case MediaStore.MediaColumns.SIZE: row[c] = files.get(i).length(); break;
                    // Columns not listed here are filled with 0.
                    default: row[c] = 0;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The last path segment must be a decimal index within the list; other text throws
        // NumberFormatException and an out-of-range number throws IndexOutOfBoundsException.
        return ParcelFileDescriptor.open(files.get(Integer.parseInt(uri.getLastPathSegment())), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return types.get(Integer.parseInt(uri.getLastPathSegment()));
    }

    /**
     * Writes change nothing: insert returns null, and delete and update report zero rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

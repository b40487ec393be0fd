package filesize;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.melnerio.library.common.application.BaseApp;

import java.io.File;

/**
 * Size in bytes of the file behind a uri (a file:// path or a content:// document); 0 when unknown.
 */
public class FileSizeUtil {

    public static long getFileSize(Uri uri) {
        if (uri == null) {
            return 0;
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath() == null ? 0 : new File(uri.getPath()).length();
        }
        Context context = BaseApp.getContext();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException ignored) {
            // an unreadable uri counts as unknown
        }
        return 0;
    }
}

package mediascan;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Tells the media store about new files, so they show in galleries.
 */
public class MediaFileScanner {

    public static void scan(Context context, File... files) {
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
    }
}

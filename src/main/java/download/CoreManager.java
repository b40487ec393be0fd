/*
 * Holds the fixed folders under the app's files dir: the installed core and its download folder.
 * It also owns one shared CoreDownloader for the call in flight and the "sud_mgp_core" preferences
 * in which CoreDownloadWrapper records what was installed. checkFileSize compares a stored size
 * with a file on disk.
 */
package download;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Where the mini-game engine core is downloaded and installed, and what was installed
 * ("ert_game_core_info" in its preferences).
 */
public class CoreManager {
    public static final String TAG = "SudMGP CoreManager";

    public final String coreDir;
    public final String downloadDir;
    /**
     * One downloader per manager; the download callbacks clear its call when they finish.
     */
    public final CoreDownloader downloader = new CoreDownloader();
    public final Storage storage;

    public CoreManager(Context context) {
        // Both folders sit under one root in the app's private files dir.
        File root = new File(context.getFilesDir(), "sud_mgp");
        coreDir = new File(root, "core").getPath();
        downloadDir = new File(root, "core_download").getPath();
        storage = new Storage(context.getSharedPreferences("sud_mgp_core", Context.MODE_PRIVATE));
    }

    /** True when dir holds the file with exactly this size. */
    public boolean checkFileSize(String dir, String name, long size) {
        File file = new File(dir, name);
        // isFile makes a missing file or a folder of that name fail, whatever size is asked for.
        return file.isFile() && file.length() == size;
    }

    /**
     * Gives the download classes package access to the preferences through a public field.
     */
    public static class Storage {
        public final SharedPreferences preferences;

        Storage(SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }

    public interface CheckCallback {
        void onResult(boolean isInstalled, String etCorePath);
    }

    public interface DownloadListener {
        void onDownloadInfo(long total);

        void onDownloadStart();

        void onDownloadSuccess(String etCorePath, long progress, long max);

        void onDownloadProgress(long progress, long max);

        void onDownloadFailure(Throwable t);
    }

    public interface InstallListener {
    }
}

/*
 * Fixes the package directory as sud_mgp/packages under the app's internal files directory. It
 * holds the one PackageDownloader whose call marks a download in flight. DownloadListener is the
 * set of events that a package download reports.
 */
package download;

import android.content.Context;

import java.io.File;

/**
 * Where the mini-game packages are downloaded to.
 */
public class PackageManager {
    public static final String TAG = "SudMGP PackageManager";

    public final String packageDir;
    public final PackageDownloader downloader = new PackageDownloader();

    public PackageManager(Context context) {
        packageDir = new File(new File(context.getFilesDir(), "sud_mgp"), "packages").getPath();
    }

    public interface DownloadListener {
        void onDownloadStart();

        void onDownloadInfo(long fSize);

        void onDownloadSuccess(String etGamePath);

        void onDownloadProgress(long progress, long max);

        void onDownloadFailure(Throwable t);
    }

    public interface InstallListener {
    }
}

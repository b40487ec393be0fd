/*
 * Response handler for a single core download. It forwards start, progress and failure to
 * CoreInstallCallback tagged with the download's name. On success it checks the cached file's MD5
 * before handing it over, and moves it to targetPath when one is set.
 */
package app.core;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class DownloadHandler extends FileResponseHandler {
    public final CoreInstallCallback callback;
    public final String name;
    public final File cacheFile;
    public final String expectedMd5;
    public final String targetPath;

    public DownloadHandler(File file, CoreInstallCallback callback, String name, File cacheFile, String expectedMd5, String targetPath) {
        super(file);
        this.callback = callback;
        this.name = name;
        this.cacheFile = cacheFile;
        this.expectedMd5 = expectedMd5;
        this.targetPath = targetPath;
    }

    @Override
    public void onStart() {
        callback.onStart(name);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        callback.onProgress(name, bytesWritten, totalSize);
    }

    /**
     * A download whose MD5 differs from the expected one fails; otherwise it is moved to
     * targetPath when one was given.
     */
    @Override
    public void onSuccess(int statusCode, HttpHeader[] headers) {
        // An empty or null expectedMd5 skips the check, so any downloaded content is accepted.
        if (!TextUtils.isEmpty(expectedMd5) && !expectedMd5.equals(Md5Util.md5ForPath(cacheFile.getAbsolutePath()))) {
            callback.onFailure(name, new IOException("md5 mismatch"));
            return;
        }
        if (targetPath == null) {
            callback.onSuccess(name, cacheFile.getAbsolutePath());
            return;
        }
        // renameTo can fail, for instance across file systems. The fallback copies and then
        // deletes the cache; a failed copy leaves the cache file in place and reports an
        // IOException.
        if (!cacheFile.renameTo(new File(targetPath))) {
            if (!RuntimeUtils.copyDirectory(cacheFile.getAbsolutePath(), targetPath)) {
                callback.onFailure(name, new IOException("io exception"));
                return;
            }
            RuntimeUtils.deleteFileTree(cacheFile);
        }
        callback.onSuccess(name, targetPath);
    }

    @Override
    public void onFailure(int statusCode, Throwable error) {
        callback.onFailure(name, error);
    }
}

/*
 * Handles the callbacks of one detail.json download for a DownloadTask. On success it hands the
 * downloaded path to the task's start method. On failure it either retries once or reports the
 * error through CoreDownloadManager.notifyFailure, using the task's manager and URL.
 */
package app.core;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.InputMismatchException;

public class DetailDownloadCallback implements CoreInstallCallback {
    public DetailDownloadCallback(CoreDownloadManager.DownloadTask owner, String packageId, String url, String filePath) {
        this.owner = owner;
        this.packageId = packageId;
        this.url = url;
        this.filePath = filePath;
    }

    public final CoreDownloadManager.DownloadTask owner;
    public final String packageId;
    public final String url;
    public final String filePath;
    /**
     * Set only on the callback built for a retry, so at most one extra download follows the first
     * attempt.
     */
    private boolean retried;

    @Override
    public void onStart(@NonNull String id) {
        // unused
    }

    @Override
    public void onProgress(@NonNull String id, long bytesDownloaded, long bytesTotal) {
        // unused
    }

    @Override
    public void onError(@NonNull String id, int errorCode) {
        Log.w("rt_core_download", "onDownloadRetry detail.json");
    }

    @Override
    public void onSuccess(@NonNull String id, String filePath) {
        // This is the path the downloader reports, which hides the filePath field of the same
        // name.
        owner.start(filePath);
    }

    @Override
    public void onFailure(@NonNull String id, Throwable error) {
        // An InputMismatchException starts one more attempt with the same arguments and a fresh
        // callback.
        if (error instanceof InputMismatchException && !retried) {
            DetailDownloadCallback retry = new DetailDownloadCallback(owner, packageId, url, filePath);
            // Because the fresh callback carries the flag, a second InputMismatchException goes to
            // notifyFailure instead of looping.
            retry.retried = true;
            owner.manager.downloader.download("rt_core_download", packageId, url, filePath, retry);
        } else {
            CoreDownloadManager.notifyFailure(owner.manager, owner.url, error);
        }
    }
}

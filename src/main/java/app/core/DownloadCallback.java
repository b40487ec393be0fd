/*
 * Tracks one file of a multi-file download task. It writes that file's byte count into the task's
 * shared fileProgress map and posts running totals to the manager's handler. When a file finishes,
 * its bytes move into downloadedBytes, and success is posted once the map is empty. The first
 * InputMismatchException restarts the file once with a fresh callback.
 */
package app.core;

import androidx.annotation.NonNull;

import java.util.InputMismatchException;

public class DownloadCallback implements CoreInstallCallback {

    public final CoreDownloadManager.DownloadTask task;
    public final String appId, fileName, url;
    /**
     * Set only on the replacement callback, so a second mismatch on the same file reports failure
     * instead of retrying again.
     */
    private boolean retried;

    public DownloadCallback(final CoreDownloadManager.DownloadTask task, final String appId, final String file, final String url) {
        this.task = task;
        this.appId = appId;
        this.fileName = file;
        this.url = url;
    }

    @Override
    public void onStart(@NonNull String appId) {
    }

    @Override
    public void onError(@NonNull String appId, int step) {
    }

    @Override
    public void onProgress(@NonNull String appId, long written, long max) {
        task.fileProgress.put(fileName, written);
        long sum = 0;
        for (long v : task.fileProgress.values()) {
            sum += v;
        }
        // Example: finished files total 1000 bytes, this file has written 300 and another file
        // 200, so 1500 is posted against totalBytes.
        task.manager.handler.post(new DownloadProgressTask(task.manager, task.url, task.downloadedBytes + sum, task.totalBytes));
    }

    @Override
    public void onSuccess(@NonNull String appId, String file) {
        task.downloadedBytes += task.fileProgress.get(file);
        task.fileProgress.remove(file);
        if (task.fileProgress.isEmpty()) {
            // The last file is done, so the counter is zeroed before success is posted.
            task.downloadedBytes = 0;
            task.manager.handler.post(new DownloadSuccessNotifier(task.manager, task.url, task.manifestJson));
        }
    }

    @Override
    public void onFailure(@NonNull String appId, Throwable cause) {
        if (cause instanceof InputMismatchException && !retried) {
            // retry the download of this file once
            DownloadCallback retry = new DownloadCallback(task, this.appId, fileName, url);
            retry.retried = true;
            task.manager.downloader.download("rt_core_download", this.appId, url, fileName, retry);
        } else {
            CoreDownloadManager.notifyFailure(task.manager, task.url, cause);
        }
    }
}

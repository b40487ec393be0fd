/*
 * Sits between a package download and a caller's DownloadListener and forwards every event
 * unchanged. Its only addition is a log line on success that names the task's game id and version
 * and the manager's package directory. The task and the manager are read only when that line is
 * written.
 */
package download;

import com.melnerio.core.utils.LogUtils;

/**
 * Passes a game package download's events on, logging which game's package arrived.
 */
public class PackageDownloadWrapper implements PackageManager.DownloadListener {
    private final PackageManager packageManager;
    private final PackageManager.DownloadListener listener;
    private final PackageDownloadTask task;

    public PackageDownloadWrapper(PackageManager packageManager, PackageManager.DownloadListener listener, PackageDownloadTask task) {
        this.packageManager = packageManager;
        this.listener = listener;
        this.task = task;
    }

    @Override
    public void onDownloadStart() {
        listener.onDownloadStart();
    }

    @Override
    public void onDownloadInfo(long fSize) {
        listener.onDownloadInfo(fSize);
    }

    @Override
    public void onDownloadSuccess(String etGamePath) {
        // Logs before forwarding, so the line is written even if the listener then throws.
        LogUtils.info(PackageManager.TAG, "package of game " + task.mgId + " v" + task.version + " in " + packageManager.packageDir);
        listener.onDownloadSuccess(etGamePath);
    }

    @Override
    public void onDownloadProgress(long progress, long max) {
        listener.onDownloadProgress(progress, max);
    }

    @Override
    public void onDownloadFailure(Throwable t) {
        listener.onDownloadFailure(t);
    }
}

/*
 * Connects a FileDownloadCallback to a PackageDownloadWrapper and forwards each download event to
 * it, reporting the finished file by its path. On both success and failure it clears the
 * downloader's call, so the PackageDownloader holds a call only while a download is running.
 */
package download;

import java.io.File;

/**
 * Downloads a game package into packageDir and hands on its path.
 */
public class PackageDownloadCallback extends FileDownloadCallback {
    private final PackageDownloader downloader;
    private final PackageDownloadWrapper listener;

    public PackageDownloadCallback(PackageDownloader downloader, PackageDownloadWrapper listener, String packageDir, String fileName) {
        super(packageDir, fileName);
        this.downloader = downloader;
        this.listener = listener;
    }

    @Override
    String finish(File file) {
        return file.getPath();
    }

    @Override
    void onInfo(long total) {
        listener.onDownloadInfo(total);
    }

    @Override
    void onProgress(long progress, long max) {
        listener.onDownloadProgress(progress, max);
    }

    @Override
    void onSuccess(String path, long progress, long max) {
        // Cleared before the listener runs, so a listener that starts another download finds no
        // call in flight.
        downloader.call = null;
        listener.onDownloadSuccess(path);
    }

    @Override
    void onFailure(Throwable t) {
        downloader.call = null;
        listener.onDownloadFailure(t);
    }
}

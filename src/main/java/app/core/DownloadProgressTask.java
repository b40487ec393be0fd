/*
 * A Runnable that delivers one progress update, bytes done out of bytes total, to each listener
 * registered under a key in the download manager's listener map.
 */
package app.core;

import com.cocos.game.CocosGameCoreManager;

import java.util.List;

public class DownloadProgressTask implements Runnable {
    public final CoreDownloadManager downloader;
    public final String key;
    public final long bytesDone;
    public final long bytesTotal;

    public DownloadProgressTask(CoreDownloadManager downloader, String key, long bytesDone, long bytesTotal) {
        this.downloader = downloader;
        this.key = key;
        this.bytesDone = bytesDone;
        this.bytesTotal = bytesTotal;
    }

    @Override
    public void run() {
        List<CocosGameCoreManager.CoreDownloadListener> listeners = downloader.listeners.get(key);
        // A key with no registered listener list makes this update a no-op.
        if (listeners == null) {
            return;
        }
        for (CocosGameCoreManager.CoreDownloadListener listener : listeners) {
            listener.onDownloadProgress(bytesDone, bytesTotal);
        }
    }
}

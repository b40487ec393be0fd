/*
 * Delivers a finished download's local path to every listener queued for that url in the manager's
 * listeners map. The url entry is removed first, so later requests for the url start with no
 * listeners.
 */
package app.core;

import com.cocos.game.CocosGameCoreManager;

import java.util.List;

public class DownloadSuccessNotifier implements Runnable {
    public final CoreDownloadManager downloader;
    public final String url;
    public final String path;

    public DownloadSuccessNotifier(CoreDownloadManager coreDownloadManager, String url, String filename) {
        this.downloader = coreDownloadManager;
        this.url = url;
        this.path = filename;
    }

    @Override
    public void run() {
        // The list is held locally, so removing the map entry does not stop this notification.
        List<CocosGameCoreManager.CoreDownloadListener> listeners = this.downloader.listeners.get(this.url);
        this.downloader.listeners.remove(this.url);
        if (listeners != null) {
            for (CocosGameCoreManager.CoreDownloadListener listener : listeners) {
                listener.onDownloadSuccess(path);
            }
        }
    }
}

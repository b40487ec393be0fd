/*
 * Runnable posted to the manager's handler that delivers one download error to every listener
 * registered under a key, then forgets those listeners.
 */
package app.core;

import com.cocos.game.CocosGameCoreManager;

import java.util.List;

public class DownloadFailureTask implements Runnable {
    public final CoreDownloadManager manager;
    public final String key;
    public final Throwable error;

    public DownloadFailureTask(CoreDownloadManager manager,
                        String key,
                        Throwable error) {
        this.manager = manager;
        this.key = key;
        this.error = error;
    }

    @Override
    public void run() {
        // The list is removed before the loop, so each listener is told once for this failure; a
        // key with no listeners notifies nobody.
        List<CocosGameCoreManager.CoreDownloadListener> observers = manager.listeners.get(key);
        manager.listeners.remove(key);
        if (observers != null) {
            for (CocosGameCoreManager.CoreDownloadListener ob : observers) {
                ob.onDownloadFailure(error);
            }
        }
    }
}

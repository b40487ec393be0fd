/*
 * Adapts CoreInstallCallback events to a Cocos PackageDownloadListener, forwarding each one to the
 * matching listener method. The key argument is dropped on every call, so one adapter serves one
 * listener.
 */
package app.core;

import androidx.annotation.NonNull;

import com.cocos.game.CocosGamePackageManager;

public class DownloadListenerAdapter implements CoreInstallCallback {
    public final CocosGamePackageManager.PackageDownloadListener listener;

    public DownloadListenerAdapter(CocosGamePackageManager.PackageDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(@NonNull String key) {
        listener.onDownloadStart();
    }

    @Override
    public void onError(@NonNull String key, int allowedTimes) {
        listener.onDownloadRetry(allowedTimes);
    }


    @Override
    public void onProgress(@NonNull String key, long downloaded, long total) {
        listener.onDownloadProgress(downloaded, total);
    }


    @Override
    public void onSuccess(@NonNull String key, String path) {
        listener.onDownloadSuccess(path);
    }

    @Override
    public void onFailure(@NonNull String key, Throwable e) {
        listener.onDownloadFailure(e);
    }
}

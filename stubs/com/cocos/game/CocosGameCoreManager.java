// Stand-in for the Cocos runtime SDK (com.cocos.game, no public artifact): downloads, installs, lists and removes engine cores.
package com.cocos.game;

import android.os.Bundle;

/**
 * Declares core download, install, listing and removal, where each call that takes a listener
 * reports success or failure through it.
 */
public interface CocosGameCoreManager {
    void cancelCoreRequest();

    void downloadCore(Bundle coreInfo, CoreDownloadListener listener);

    void installCore(Bundle coreInfo, CoreInstallListener listener);

    void listCore(CoreListListener listener);

    Bundle getCoreInfo(String version);

    void removeCore(String coreDirName, CoreRemoveListener listener);

    interface CoreDownloadListener {
        void onDownloadStart();

        void onDownloadProgress(long current, long total);

        void onDownloadSuccess(String path);

        void onDownloadFailure(Throwable error);
    }

    interface CoreInstallListener {
        void onInstallStart();

        void onInstallProgress(float progress);

        void onInstallSuccess();

        void onInstallFailure(Throwable error);
    }

    interface CoreListListener {
        void onListSuccess(Bundle[] cores);

        void onListFailure(Throwable error);
    }

    interface CoreRemoveListener {
        void onRemoveSuccess();

        void onRemoveFailure(Throwable error);
    }
}

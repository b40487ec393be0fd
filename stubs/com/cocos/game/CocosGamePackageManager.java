// Stand-in for the Cocos runtime SDK (com.cocos.game, no public artifact): downloads, installs, lists and removes game packages.
package com.cocos.game;

import android.os.Bundle;

/**
 * Declares game package lookup by key and package download, install, listing and removal, and each
 * of those four reports through its own nested listener.
 */
public interface CocosGamePackageManager {
    void cancelPackageRequest();

    CocosGameConfigV2 getGameConfig(String key);

    Bundle getPackageInfo(String key);

    void listPackage(PackageListListener listener);

    boolean setPackageInfo(String key, Bundle info);

    void downloadPackage(Bundle info, PackageDownloadListener listener);

    void installPackage(Bundle info, PackageInstallListener listener);

    void removePackage(String key, PackageRemoveListener listener);

    interface PackageDownloadListener {
        void onDownloadStart();

        void onDownloadRetry(int times);

        void onDownloadProgress(long current, long total);

        void onDownloadSuccess(String path);

        void onDownloadFailure(Throwable error);
    }

    interface PackageInstallListener {
        void onInstallStart();

        void onInstallProgress(float progress);

        void onInstallSuccess();

        void onInstallFailure(Throwable error);
    }

    interface PackageListListener {
        void onListSuccess(Bundle[] packages);

        void onListFailure(Throwable error);
    }

    interface PackageRemoveListener {
        void onRemoveSuccess();

        void onRemoveFailure(Throwable error);
    }
}

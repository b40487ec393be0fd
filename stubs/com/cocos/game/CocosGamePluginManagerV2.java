// Stand-in for the Cocos runtime SDK (com.cocos.game, no public artifact): downloads, installs, lists and uninstalls engine plugins.
package com.cocos.game;

import android.os.Bundle;

/**
 * Declares plugin listing, lookup, download, install and uninstall. Every download callback gets
 * the plugin's Bundle, and install progress arrives as an int.
 */
public interface CocosGamePluginManagerV2 {
    void cancelPluginRequest();

    void listPlugin(PluginListListener listener);

    Bundle getPluginInfo(Bundle args);

    void downloadPluginPackage(Bundle pluginInfo, PluginDownloadListener listener);

    void installPluginPackage(Bundle pluginInfo, PluginInstallListener listener);

    void uninstallPluginPackage(Bundle pluginInfo, PluginUninstallListener listener);

    interface PluginDownloadListener {
        void onPluginDownloadStart(Bundle pluginInfo);

        void onPluginDownloadRetry(Bundle pluginInfo, int times);

        void onPluginDownloadProgress(Bundle pluginInfo, long current, long total);

        void onPluginDownloadSuccess(Bundle pluginInfo, String path);

        void onPluginDownloadFailure(Bundle pluginInfo, Throwable error);
    }

    interface PluginInstallListener {
        void onInstallProgress(Bundle pluginInfo, int progress);

        void onInstallSuccess(Bundle pluginInfo);

        void onInstallFailure(Bundle pluginInfo, Throwable error);
    }

    interface PluginListListener {
        void onListSuccess(Bundle[] plugins);

        void onListFailure(Throwable error);
    }

    interface PluginUninstallListener {
        void onUninstallSuccess();

        void onUninstallFailure(Throwable error);
    }
}

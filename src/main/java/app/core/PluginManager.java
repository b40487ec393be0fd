/*
 * Manages plugin packages stored under pluginDir: it downloads, installs, lists and uninstalls
 * them and looks up installed ones. Requests for the same item share one operation: each pending
 * map keeps, under a key, the bundle or task, any Future submitted to executor, and the list of
 * listeners. A repeated request only adds its listener to that list. The callback objects look the
 * key up, notify every listener, and in most terminal cases drop the entry so that a later request
 * starts afresh. cancelPluginRequest empties all four maps and fails every waiting listener with a
 * CancellationException.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cocos.game.CocosGamePluginManagerV2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class PluginManager implements CocosGamePluginManagerV2 {

    /**
     * Runs the install, list and uninstall tasks; downloads go through downloader instead.
     */
    public final ExecutorService executor;
    public final File pluginDir;
    public final FileDownloader downloader;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /* ------------------------- */
    public final Map<String, Map<String, Object>> pendingDownloads = new HashMap<>();
    /**
     * Receives downloader events by download ID and reposts each one to the main looper, where
     * pendingDownloads is looked up; an ID that is no longer pending, for example after
     * cancelPluginRequest, is silently ignored.
     */
    public final CoreInstallCallback downloadCallback = new CoreInstallCallback() {
        @Override
        public void onStart(@NonNull String downloadID) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final Map<String, Object> information = pendingDownloads.get(downloadID);
                    if (information != null) {
                        final Bundle pluginInfo = (Bundle) information.get("pluginInfo");
                        final List<PluginDownloadListener> listeners = (List<PluginDownloadListener>) information.get("listeners");
                        for (PluginDownloadListener listener : listeners)
                            listener.onPluginDownloadStart(pluginInfo);
                    }
                }
            });
        }

        @Override
        public void onError(@NonNull String downloadID, int errorType) {
            // The entry is kept, so the download still counts as pending; listeners learn only
            // that a retry is happening and which error type caused it.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final Map<String, Object> information = pendingDownloads.get(downloadID);
                    if (information != null) {
                        final Bundle pluginInfo = (Bundle) information.get("pluginInfo");
                        final List<PluginDownloadListener> listeners = (List<PluginDownloadListener>) information.get("listeners");
                        for (PluginDownloadListener listener : listeners)
                            listener.onPluginDownloadRetry(pluginInfo, errorType);
                    }
                }
            });
        }

        @Override
        public void onProgress(@NonNull String downloadID, long current, long total) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final Map<String, Object> information = pendingDownloads.get(downloadID);
                    if (information != null) {
                        final Bundle pluginInfo = (Bundle) information.get("pluginInfo");
                        final List<PluginDownloadListener> listeners = (List<PluginDownloadListener>) information.get("listeners");
                        for (PluginDownloadListener listener : listeners)
                            listener.onPluginDownloadProgress(pluginInfo, current, total);
                    }
                }
            });
        }

        @Override
        public void onSuccess(@NonNull String downloadID, @NonNull String path) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final Map<String, Object> information = pendingDownloads.get(downloadID);
                    if (information != null) {
                        // Removing the entry before notifying lets a listener start a fresh
                        // download of the same ID from inside its callback.
                        pendingDownloads.remove(downloadID);
                        final Bundle pluginInfo = (Bundle) information.get("pluginInfo");
                        final List<PluginDownloadListener> listeners = (List<PluginDownloadListener>) information.get("listeners");
                        for (PluginDownloadListener listener : listeners)
                            listener.onPluginDownloadSuccess(pluginInfo, path);
                    }
                }
            });
        }

        @Override
        public void onFailure(@NonNull String downloadID, @NonNull Throwable reason) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final Map<String, Object> information = pendingDownloads.get(downloadID);
                    if (information != null) {
                        // As on success, the entry is removed first, so no later event for this ID
                        // reaches these listeners.
                        pendingDownloads.remove(downloadID);
                        final Bundle pluginInfo = (Bundle) information.get("pluginInfo");
                        final List<PluginDownloadListener> listeners = (List<PluginDownloadListener>) information.get("listeners");
                        for (PluginDownloadListener listener : listeners)
                            listener.onPluginDownloadFailure(pluginInfo, reason);
                    }
                }
            });
        }
    };
    /* ----------------------- */
    public final Map<String, Map<String, Object>> pendingInstalls = new HashMap<>();
    /**
     * Rebuilds the key installPluginPackage used from provider and version, for example "foo" and
     * "1.0" give "foo_1.0", while an empty version gives just "foo". The listeners are notified
     * without removing the entry from pendingInstalls.
     */
    public final PluginInstaller.InstallCallback installCallback = new InstallCallbackImpl() {

        @Override
        public void onSuccess(@NonNull Bundle pluginInfo) {
            String provider = pluginInfo.getString("provider");
            String version = pluginInfo.getString("version");
            String installID = provider;
            if (!TextUtils.isEmpty(version)) {
                installID += ("_" + version);
            }
            final Map<String, Object> installInformation = pendingInstalls.get(installID);
            if (installInformation != null) {
                final List<PluginInstallListener> listeners = (List<PluginInstallListener>) installInformation.get("listeners");
                for (PluginInstallListener listener : listeners) {
                    listener.onInstallSuccess(pluginInfo);
                }
            }
        }
    };
    /* ----------------------- */
    public final Map<String, Object> pendingList = new HashMap<>();
    /**
     * pendingList holds at most one listing at a time, under the keys task, listeners and future.
     * Clearing it before notifying lets a listener call listPlugin again and get a new task.
     */
    public final PluginListListener listCallback = new PluginListListener() {

        @Override
        public void onListFailure(@NonNull Throwable reason) {
            List<PluginListListener> listeners = (List<PluginListListener>) pendingList.get("listeners");
            if (listeners != null) {
                pendingList.clear();
                final int size = listeners.size();
                for (int i = 0; i < size; i++)
                    listeners.get(i).onListFailure(reason);
            }
        }

        @Override
        public void onListSuccess(@NonNull Bundle[] pluginBundles) {
            final List<PluginListListener> listeners = (List<PluginListListener>) pendingList.get("listeners");
            if (listeners != null) {
                pendingList.clear();
                final int size = listeners.size();
                for (int i = 0; i < size; i++)
                    listeners.get(i).onListSuccess(pluginBundles);
            }
        }
    };
    /* ----------------------- */
    public final Map<String, Map<String, Object>> pendingUninstalls = new HashMap<>();
    /**
     * Looks the entry up by the absolute plugin path that uninstallPluginPackage used as its key;
     * a null error means success, and any other value fails every listener with it.
     */
    public final PluginStateChecker.Callback uninstallCallback = new PluginStateChecker.Callback() {
        @Override
        public void onFinished(@NonNull File pluginDir, @Nullable Throwable error) {
            String path = pluginDir.getAbsolutePath();
            final Map<String, Object> information = pendingUninstalls.get(path);
            if (information != null) {
                pendingUninstalls.remove(path);
                final List<PluginUninstallListener> listeners = (List<PluginUninstallListener>) information.get("listeners");
                if (error == null) {
                    for (PluginUninstallListener listener : listeners)
                        listener.onUninstallSuccess();
                } else {
                    for (PluginUninstallListener listener : listeners)
                        listener.onUninstallFailure(error);
                }
            }
        }
    };

    public PluginManager(@NonNull ExecutorService executor,
                         @NonNull FileDownloader downloader,
                         @NonNull File pluginDir) {
        this.executor = executor;
        this.pluginDir = pluginDir;
        this.downloader = downloader;
    }

    /**
     * Copies every entry into dst and then clears src, so cancelPluginRequest walks a snapshot
     * while the live map is already empty and late callbacks find nothing to notify.
     */
    public final void moveEntries(@NonNull Map src, @NonNull Map dst) {
        Set<Map.Entry> entries = src.entrySet();
        for (Map.Entry entry : entries) {
            dst.put(entry.getKey(), entry.getValue());
        }
        src.clear();
    }

    /**
     * Builds the same name pluginFile uses and accepts it only if it contains no '/' and no
     * platform separator and is not "." or "..". This keeps pluginFile and detailFile as direct
     * children of pluginDir. For example, provider "a/b" is rejected, while provider "." with
     * version "1" gives "._1", which is accepted.
     */
    private static boolean isPlainName(@NonNull String provider, @Nullable String version) {
        final String name = TextUtils.isEmpty(version) ? provider : provider + "_" + version;
        return name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0
                && !".".equals(name) && !"..".equals(name);
    }

    /**
     * For example, provider "foo" with version "1.0" gives pluginDir/foo_1.0.detail.json, and a
     * null or empty version gives pluginDir/foo.detail.json.
     */
    public final File detailFile(@NonNull String provider, @Nullable String version) {
        if (TextUtils.isEmpty(version)) {
            return new File(pluginDir, String.format("%s%s", provider, ".detail.json"));
        } else {
            return new File(pluginDir, String.format("%s%s%s%s", provider, "_", version,
                    ".detail.json"));
        }
    }

    /**
     * Same naming as detailFile without the suffix: foo_1.0, or foo when there is no version.
     */
    public final File pluginFile(@NonNull String provider, @Nullable String version) {
        if (TextUtils.isEmpty(version)) {
            return new File(pluginDir, provider);
        } else {
            return new File(pluginDir, String.format("%s%s%s", provider, "_", version));
        }
    }

    @Override
    public void downloadPluginPackage(@NonNull Bundle pluginInfo,
                                      @NonNull PluginDownloadListener listener) {
        /* 远端静态资源地址 */
        final String remoteURL = pluginInfo.getString("rt_plugin_package_url", "");
        // Validation failures are reported synchronously on the caller's thread, before anything
        // is recorded in pendingDownloads.
        if (TextUtils.isEmpty(remoteURL)) {
            listener.onPluginDownloadFailure(pluginInfo,
                    new IllegalArgumentException("invalid parameter KEY_PLUGIN_PACKAGE_URL"));
            return;
        }
        final String provider = pluginInfo.getString("provider", "");
        if (TextUtils.isEmpty(provider)) {
            listener.onPluginDownloadFailure(pluginInfo,
                    new IllegalArgumentException("invalid parameter GAME_CONFIG_PLUGIN_PROVIDER"));
            return;
        }
        final String version = pluginInfo.getString("version");
        // Rejects provider and version pairs whose file name would not stay directly inside
        // pluginDir.
        if (!isPlainName(provider, version)) {
            listener.onPluginDownloadFailure(pluginInfo,
                    new IllegalArgumentException("invalid parameter GAME_CONFIG_PLUGIN_PROVIDER"));
            return;
        }
        // The download key adds the hash when one is given, for example foo_1.0_abc. Requests that
        // differ only in hash therefore download separately, while their installs share the key
        // foo_1.0.
        String downloadID = provider;
        if (!TextUtils.isEmpty(version)) {
            downloadID += ("_" + version);
        }
        final String md5 = pluginInfo.getString("rt_plugin_package_hash");
        if (!TextUtils.isEmpty(md5)) {
            downloadID += ("_" + md5);
        }
        // A second request with the same ID only joins the listener list, and every listener
        // receives the bundle stored by the first request.
        Map<String, Object> information = pendingDownloads.get(downloadID);
        if (information == null) {
            // The stored bundle adds the detail file path and the plugin path, so listeners get
            // both back in pluginInfo.
            Bundle bundle = new Bundle(pluginInfo);
            bundle.putString("plugin_detail_json_path", detailFile(provider, version).getAbsolutePath());
            bundle.putString("path", pluginFile(provider, version).getAbsolutePath());
            information = new HashMap<>();
            /* store a copy of the bundle */
            information.put("pluginInfo", new Bundle(bundle));
            information.put("listeners", new ArrayList<>(Collections.singletonList(listener)));
            /* cache the download information */
            pendingDownloads.put(downloadID, information);
            // The entry is recorded before download is called, so any callback posted for this ID
            // finds it.
            downloader.download(downloadID, remoteURL, md5, null, downloadCallback);
        } else {
            ((List<PluginDownloadListener>) information.get("listeners")).add(listener);
        }
    }

    @Override
    public void cancelPluginRequest() {
        // download stage
        Map<String, Map<String, Object>> cachedDownloads = new HashMap<>();
        // Works on a snapshot: after this call, events still arriving for these IDs find no entry
        // and are dropped.
        moveEntries(pendingDownloads, cachedDownloads);
        final Set<Map.Entry<String, Map<String, Object>>> downloads = cachedDownloads.entrySet();
        for (Map.Entry<String, Map<String, Object>> entry : downloads) {
            String downloadID = entry.getKey();
            // Each download is cancelled by its ID through downloader.client, and every waiting
            // listener then receives a failure.
            downloader.client.cancelRequests(downloadID, true);
            final Map<String, Object> information = entry.getValue();
            final Bundle pluginInfo = (Bundle) information.get("pluginInfo");
            final List<PluginDownloadListener> listeners = (List<PluginDownloadListener>) information.get("listeners");
            for (PluginDownloadListener listener : listeners) {
                listener.onPluginDownloadFailure(pluginInfo, new CancellationException("user cancel"));
            }
        }
        // install stage
        Map<String, Map<String, Object>> cachedInstalls = new HashMap<>();
        moveEntries(pendingInstalls, cachedInstalls);
        final Set<Map.Entry<String, Map<String, Object>>> installs = cachedInstalls.entrySet();
        for (Map.Entry<String, Map<String, Object>> entry : installs) {
            // Each install future is cancelled with interruption allowed before its listeners are
            // failed.
            final Map<String, Object> information = entry.getValue();
            ((Future) information.get("future")).cancel(true);
            // The bundle reported on cancellation is the installer's args, the copy that already
            // carries the paths added in installPluginPackage.
            final Bundle pluginInfo = ((PluginInstaller) information.get("task")).args;
            final List<PluginInstallListener> listeners = (List<PluginInstallListener>) information.get("listeners");
            for (PluginInstallListener listener : listeners) {
                listener.onInstallFailure(pluginInfo, new CancellationException("user cancel"));
            }
        }
        //list stage
        Map<String, Object> cachedLists = new HashMap<>();
        moveEntries(pendingList, cachedLists);
        // pendingList is empty when no listing is running; otherwise it holds a future and
        // listeners to cancel and fail.
        if (!cachedLists.isEmpty()) {
            ((Future) cachedLists.get("future")).cancel(true);
            final List<PluginListListener> listeners = (List<PluginListListener>) cachedLists.get("listeners");
            for (PluginListListener listener : listeners)
                listener.onListFailure(new CancellationException("user cancel"));
        }
        //uninstall stage
        Map<String, Map<String, Object>> cachedUninstalls = new HashMap<>();
        moveEntries(pendingUninstalls, cachedUninstalls);
        final Set<Map.Entry<String, Map<String, Object>>> uninstalls = cachedUninstalls.entrySet();
        for (Map.Entry<String, Map<String, Object>> entry : uninstalls) {
            // Uninstalls are cancelled the same way as installs: interrupt the future, then fail
            // every listener.
            Map<String, Object> values = entry.getValue();
            ((Future) values.get("future")).cancel(true);
            final List<PluginUninstallListener> listeners = (List<PluginUninstallListener>) values.get("listeners");
            for (PluginUninstallListener listener : listeners)
                listener.onUninstallFailure(new CancellationException("user cancel"));
        }
    }

    @Override
    public void installPluginPackage(@NonNull Bundle pluginInfo,
                                     @NonNull PluginInstallListener listener) {
        final String provider = pluginInfo.getString("provider", "");
        if (TextUtils.isEmpty(provider)) {
            listener.onInstallFailure(pluginInfo,
                    new IllegalArgumentException("invalid parameter GAME_CONFIG_PLUGIN_PROVIDER"));
            return;
        }
        // Install requires the local package path, while the destination comes from pluginFile.
        final String path = pluginInfo.getString("rt_plugin_package_path", "");
        if (TextUtils.isEmpty(path)) {
            listener.onInstallFailure(pluginInfo,
                    new IllegalArgumentException("invalid parameter KEY_PLUGIN_PACKAGE_PATH"));
            return;
        }
        final String version = pluginInfo.getString("version");
        if (!isPlainName(provider, version)) {
            listener.onInstallFailure(pluginInfo,
                    new IllegalArgumentException("invalid parameter GAME_CONFIG_PLUGIN_PROVIDER"));
            return;
        }
        // Unlike the download key, the install key leaves out the hash, so installs of the same
        // provider and version share one task.
        String installID = provider;
        if (!TextUtils.isEmpty(version)) {
            installID += ("_" + version);
        }
        Map<String, Object> information = pendingInstalls.get(installID);
        if (information == null) {
            Bundle bundle = new Bundle(pluginInfo);
            bundle.putString("plugin_detail_json_path", detailFile(provider, version).getAbsolutePath());
            bundle.putString("path", pluginFile(provider, version).getAbsolutePath());
            // The installer gets mainHandler and the augmented bundle; its future is stored so
            // cancelPluginRequest can interrupt it.
            PluginInstaller installer = new PluginInstaller(mainHandler, bundle, installCallback);
            information = new HashMap<>();
            information.put("task", installer);
            information.put("listeners", new ArrayList<>(Collections.singletonList(listener)));
            information.put("future", executor.submit(installer));
            pendingInstalls.put(installID, information);
        } else {
            ((List<PluginInstallListener>) information.get("listeners")).add(listener);
        }
    }

    @Override
    public void listPlugin(@NonNull PluginListListener listener) {
        // There is no per-request key for listing, so any listing already running absorbs the new
        // listener.
        List<PluginListListener> listeners = (List<PluginListListener>) pendingList.get("listeners");
        if (listeners == null) {
            PluginListTask task = new PluginListTask(mainHandler, pluginDir, listCallback);
            pendingList.put("task", task);
            pendingList.put("listeners", new ArrayList<>(Collections.singletonList(listener)));
            pendingList.put("future", executor.submit(task));
        } else {
            listeners.add(listener);
        }
    }

    @Override
    public void uninstallPluginPackage(@NonNull Bundle pluginInfo,
                                       @NonNull PluginUninstallListener listener) {
        final String provider = pluginInfo.getString("provider", "");
        if (TextUtils.isEmpty(provider)) {
            listener.onUninstallFailure(new IllegalArgumentException("invalid parameter GAME_CONFIG_PLUGIN_PROVIDER"));
            return;
        }
        final String version = pluginInfo.getString("version");
        if (!isPlainName(provider, version)) {
            listener.onUninstallFailure(new IllegalArgumentException("invalid parameter GAME_CONFIG_PLUGIN_PROVIDER"));
            return;
        }
        // The absolute plugin path is the key, so one provider and version pair always maps to a
        // single pending uninstall.
        File pluginFile = pluginFile(provider, version);
        final String path = pluginFile.getAbsolutePath();
        Map<String, Object> information = pendingUninstalls.get(path);
        if (information == null) {
            // The checker is given both the plugin file and its detail file and reports back
            // through uninstallCallback.
            PluginStateChecker task = new PluginStateChecker(mainHandler, pluginFile, detailFile(provider, version), uninstallCallback);
            information = new HashMap<>();
            information.put("task", task);
            information.put("listeners", new ArrayList<>(Collections.singletonList(listener)));
            information.put("future", executor.submit(task));
            pendingUninstalls.put(path, information);
        } else {
            ((List<PluginUninstallListener>) information.get("listeners")).add(listener);
        }
    }

    @Override
    public Bundle getPluginInfo(@NonNull Bundle args) {
        // Problems are signalled by returning null rather than by an exception: null is returned
        // for an empty or invalid provider, a detail file without a hash, or a missing plugin
        // file.
        final String provider = args.getString("provider", "");
        if (TextUtils.isEmpty(provider))
            return null;
        final String version = args.getString("version");
        if (!isPlainName(provider, version))
            return null;
        final File file = pluginFile(provider, version);
        // When parseJsonFile returns null the hash check is skipped, and the result then depends
        // only on whether the plugin file exists.
        final JSONObject detailJSON = RuntimeUtils.parseJsonFile(detailFile(provider, version));
        if (detailJSON != null) {
            final String hash = detailJSON.optString("rt_plugin_package_hash");
            if (TextUtils.isEmpty(hash)) {
                return null;
            }
        }
        if (file.exists()) {
            // Returns a copy of args with the absolute plugin path added; the caller's bundle is
            // left unchanged.
            final Bundle bundle = new Bundle(args);
            bundle.putString("rt_plugin_package_path", file.getAbsolutePath());
            return bundle;
        } else {
            return null;
        }
    }

    /**
     * The install callback PluginInstaller's notifications cast to, to reach this manager's
     * pending installs.
     */
    public abstract class InstallCallbackImpl implements PluginInstaller.InstallCallback {
        /**
         * Each subclass instance, such as installCallback, carries the PluginManager that created
         * it.
         */
        public final PluginManager manager = PluginManager.this;
    }
}

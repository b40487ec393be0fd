/*
 * Manages game packages kept under a root directory, where each key has its own subdirectory
 * holding detail.json and one content folder per version. Downloads go straight to the
 * FileDownloader under the tag "runtime_manager_package", with their events passed through
 * DownloadListenerAdapter. Install, list and remove are wrapped in tasks and submitted to the
 * executor. Each submitted task is recorded twice under the same key in paired maps, once as its
 * Future and once as the task itself. The maps are also handed to the tasks, and
 * cancelPackageRequest walks them to cancel work and notify listeners. Metadata calls read and
 * write detail.json directly on the caller's thread.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cocos.game.CocosGameConfigV2;
import com.cocos.game.CocosGamePackageManager;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class RuntimePackageManager implements CocosGamePackageManager {
    /**
     * Bound to the main looper and passed to every task this class creates.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final FileDownloader downloader;
    public final ExecutorService executor;
    public final File rootDir;
    /**
     * The keys are held weakly, so entries can vanish once no other strong reference to the key
     * string remains. Each future map is paired with a task map under the same keys.
     */
    public final WeakHashMap<String, Future<?>> downloadFutures = new WeakHashMap<>();
    public final WeakHashMap<String, PackageInstallTask> installTasks = new WeakHashMap<>();
    public final WeakHashMap<String, Future<?>> removeFutures = new WeakHashMap<>();
    public final WeakHashMap<String, PackageRemoveTask> removeTasks = new WeakHashMap<>();
    public final WeakHashMap<String, Future<?>> listFutures = new WeakHashMap<>();
    public final WeakHashMap<String, PackageListTask> listTasks = new WeakHashMap<>();

    public RuntimePackageManager(FileDownloader downloader, ExecutorService executor, File rootDir) {
        this.downloader = downloader;
        this.executor = executor;
        this.rootDir = rootDir;
    }

    public final String detailPath(String path) {
        // Goes through packageDir, so the directory check on <root>/<key> runs before the path is
        // built.
        return new File(packageDir(path), "detail.json").getAbsolutePath();
    }

    public final File packageDir(String key) {
        File dir = new File(rootDir, key);
        try {
            // A failure here is only logged. The directory is returned anyway, so callers may
            // receive a path that cannot be written.
            RuntimeUtils.ensureWritableDir(dir);
        } catch (Exception e) {
            Log.e("runtime_manager_package", e.toString());
        }
        return dir;
    }

    @Override
    public void cancelPackageRequest() {
        downloader.client.cancelRequests("runtime_manager_package", true);
        for (Map.Entry<String, Future<?>> entry : downloadFutures.entrySet()) {
            // A listener is told of the cancellation only when cancel succeeds and the task had
            // not started. Tasks that were already running, or whose future could not be
            // cancelled, get no callback from here.
            if (!entry.getValue().cancel(true)) {
                continue;
            }
            PackageInstallTask task = installTasks.get(entry.getKey());
            if (task == null || task.running) {
                continue;
            }
            task.listener.onInstallFailure(new Throwable("installation cancelled"));
        }
        // The maps are cleared whatever the cancel results were, so later calls start from empty
        // tracking.
        downloadFutures.clear();
        installTasks.clear();
        for (Map.Entry<String, Future<?>> entry : removeFutures.entrySet()) {
            if (!entry.getValue().cancel(true)) {
                continue;
            }
            PackageRemoveTask task = removeTasks.get(entry.getKey());
            if (task == null || task.started) continue;
            task.listener.onRemoveFailure(new Throwable("removing cancelled"));
        }
        removeFutures.clear();
        removeTasks.clear();

        for (Map.Entry<String, Future<?>> entry : listFutures.entrySet()) {
            if (!entry.getValue().cancel(true)) continue;
            PackageListTask task = listTasks.get(entry.getKey());
            if (task == null || task.started) continue;
            task.listener.onListFailure(new Throwable("listing cancelled"));
        }
        listFutures.clear();
        listTasks.clear();
    }

    @Override
    public void downloadPackage(
            @NonNull Bundle info,
            @NonNull PackageDownloadListener listener) {
        String url = info.getString("rt_package_url", null);
        // Without a URL, the listener is failed at once and nothing is downloaded.
        if (url == null) {
            listener.onDownloadFailure(new Throwable("can't find url"));
            return;
        }
        // The hash may be null when the bundle has none.
        downloader.download("runtime_manager_package", url, info.getString("rt_package_hash", null),
                null, new DownloadListenerAdapter(listener));
    }

    @Override
    public CocosGameConfigV2 getGameConfig(@NonNull String key) {
        Bundle info = getPackageInfo(key);
        // Returns null when there is no package info, an empty GameConfigJson when
        // game.config.json is absent, and null when parsing it throws.
        if (info == null) return null;
        String version = info.getString("rt_package_version");
        File dir = new File(packageDir(key), version);
        File config = new File(dir, "game.config.json");
        if (!config.exists()) {
            return new GameConfigJson();
        }
        GameConfigJson json = null;
        try {
            json = new GameConfigJson(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public Bundle getPackageInfo(@NonNull String key) {
        String detailFilePath = detailPath(key);
        // Example: key "g1" with version "1.0" in detail.json gives the detail path
        // <root>/g1/detail.json and the content path <root>/g1/1.0. The file is read a second time
        // just below to derive that content directory.
        JSONObject detail = RuntimeUtils.readJsonFile(detailFilePath);
        if (detail == null) return null;
        JSONObject info = RuntimeUtils.readJsonFile(detailPath(key));
        String contentPath = null;
        if (info != null) {
            try {
                String version = info.getString("rt_package_version");
                File dir = new File(packageDir(key), version);
                try {
                    RuntimeUtils.ensureWritableDir(dir);
                } catch (Exception e) {
                    Log.e("runtime_manager_package", e.toString());
                }
                contentPath = dir.getAbsolutePath();
            } catch (JSONException ignored) {
            }
        }
        // Null is returned if detail.json cannot be read, or if it lacks rt_package_version.
        if (contentPath == null) {
            return null;
        }
        String version, gameId, extra = null;
        // The version and game id are required, and a missing one yields null. The extra field is
        // optional.
        try {
            version = detail.getString("rt_package_version");
            gameId = detail.getString("rt_package_game_id");
        } catch (JSONException ignored) {
            return null;
        }
        try {
            extra = detail.getString("rt_package_extra");
        } catch (JSONException ignored) {
        }
        Bundle bundle = new Bundle();
        bundle.putString("rt_package_content_path", contentPath);
        bundle.putString("rt_package_detail_path", detailFilePath);
        bundle.putString("rt_package_version", version);
        bundle.putString("rt_package_game_id", gameId);
        if (extra != null) {
            bundle.putString("rt_package_extra", extra);
        }
        return bundle;
    }

    @Override
    public void installPackage(@NonNull Bundle info,
                               @NonNull PackageInstallListener listener) {
        // A missing game id or version falls back to an empty string rather than failing.
        String key = info.getString("rt_package_game_id", "");
        String version = info.getString("rt_package_version", "");
        File confDir = new File(packageDir(key), version);
        try {
            RuntimeUtils.ensureWritableDir(confDir);
        } catch (Exception e) {
            Log.e("runtime_manager_package", e.toString());
        }
        // The caller's bundle is changed in place, gaining the content and detail paths before the
        // task receives it.
        info.putString("rt_package_content_path", confDir.getAbsolutePath());
        info.putString("rt_package_detail_path", detailPath(key));
        String mergeRoot = info.getString("rt_package_subpackage_root");
        // A non-empty subpackage root marks the install as a merge.
        if (!TextUtils.isEmpty(mergeRoot)) {
            info.putBoolean("rt_package_merge", true);
        }
        PackageInstallTask task = new PackageInstallTask(handler, downloadFutures, installTasks,
                info, listener);
        // The task is recorded before it is submitted. A second install with the same key
        // overwrites both map entries.
        installTasks.put(key, task);
        downloadFutures.put(key, executor.submit(task));
    }



    @Override
    public void listPackage(@NonNull PackageListListener listener) {
        // Keying by nanoTime gives each listing call its own map entry instead of sharing one key.
        String key = String.valueOf(System.nanoTime());
        PackageListTask task = new PackageListTask(this, handler, listFutures, listTasks,
                key, rootDir, listener);
        listTasks.put(key, task);
        listFutures.put(key, executor.submit(task));
    }

    @Override
    public void removePackage(@NonNull String key,
                              @NonNull PackageRemoveListener listener) {
        // The target is <root>/<key> built directly, without the directory check that packageDir
        // performs.
        File dir = new File(rootDir, key);
        PackageRemoveTask task = new PackageRemoveTask(handler, removeFutures, removeTasks,
                key, dir, listener);
        removeTasks.put(key, task);
        removeFutures.put(key, executor.submit(task));
    }

    @Override
    public boolean setPackageInfo(@NonNull String key, @NonNull Bundle info) {
        // Only the extra field is updated. The result is false if it is missing, if detail.json
        // cannot be parsed, or if the JSON put fails; otherwise it is whatever the file write
        // returns.
        String extra = info.getString("rt_package_extra");
        if (extra == null) return false;
        File file = new File(detailPath(key));
        JSONObject json = RuntimeUtils.parseJsonFile(file);
        if (json == null) return false;
        try {
            json.put("rt_package_extra", extra);
            return RuntimeUtils.writeStringToFile(file, json.toString());
        } catch (JSONException e) {
            String msg = e.getMessage();
            // A null exception message is logged as "unknown error".
            Log.e("runtime_manager_package",
                    msg == null ? "unknown error" : msg);
            return false;
        }
    }
}

/*
 * Implements the core manager by handing its work to other classes. Downloads go through a
 * CoreDownloadManager that is created lazily and shared across calls. Installs, listings and
 * removals are wrapped in task objects and submitted to executor. Each task and its Future are
 * stored in parallel maps under the same key: the core path, a generated listing key, or the
 * directory name. That lets cancelCoreRequest cancel the Future and still reach the task's
 * listener. getCoreInfo alone works synchronously on the caller's thread.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cocos.game.CocosGameCoreManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;

public class CoreManagerImpl implements CocosGameCoreManager {
    public final File coresDir;
    public final File cacheDir;
    public final FileDownloader service;
    public final ExecutorService executor;

    /**
     * Weak keys let an entry vanish once nothing else references its key string, so a lookup here
     * may miss a task that is still running.
     */
    public final WeakHashMap<String, CoreInstallTask> installTasks = new WeakHashMap<>();
    public final WeakHashMap<String, CoreListTask> listTasks = new WeakHashMap<>();
    public final WeakHashMap<String, CoreRemoveTask> removeTasks = new WeakHashMap<>();
    public final WeakHashMap<String, Future<?>> installFutures = new WeakHashMap<>();
    public final WeakHashMap<String, Future<?>> listFutures = new WeakHashMap<>();
    public final WeakHashMap<String, Future<?>> removeFutures = new WeakHashMap<>();
    // Holds the generated listing keys strongly so their map entries stay until cleared.
    private final Set<String> listKeys = new HashSet<>();
    /**
     * Created on the first downloadCore and then kept. It stays null until then, which
     * cancelCoreRequest allows for.
     */
    public CoreDownloadManager downloader;

    public CoreManagerImpl(FileDownloader service, ExecutorService executor, File coresDir, File cacheDir) {
        this.service = service;
        this.executor = executor;
        this.coresDir = coresDir;
        this.cacheDir = cacheDir;
    }

    @Override
    public void cancelCoreRequest() {
        // 取消下载
        CoreDownloadManager manager = this.downloader;
        if (manager != null) {
            manager.listeners.clear();
            // Pending downloads get no failure callback here, because their listeners are dropped
            // before the tagged requests are cancelled.
            manager.downloader.client.cancelRequests("rt_core_download", true);
        }
        // 取消安装
        for (Map.Entry<String, Future<?>> entry : installFutures.entrySet()) {
            // cancel returns true only for a Future that had not finished. A failure is sent only
            // to tasks that had not yet entered run, and tasks already running get no callback
            // from this method.
            if (entry.getValue().cancel(true)) {
                String coreId = entry.getKey();
                CoreInstallTask task = installTasks.get(coreId);
                if (task == null) {
                    continue;
                }
                if (!task.started) {
                    task.listener.onInstallFailure(new Throwable("installation cancelled"));
                }
            }
        }
        // Clearing after the loop, rather than removing inside it, avoids
        // ConcurrentModificationException on the entry set.
        installFutures.clear();
        installTasks.clear();
        // 取消删除
        for (Map.Entry<String, Future<?>> entry : removeFutures.entrySet()) {
            if (entry.getValue().cancel(true)) {
                String coreId = entry.getKey();
                CoreRemoveTask task = removeTasks.get(coreId);
                if (task == null) {
                    continue;
                }
                // CoreRemoveTask exposes running rather than started for the same check.
                if (!task.running) {
                    task.listener.onRemoveFailure(new Throwable("core removing cancelled"));
                }
            }
        }
        removeFutures.clear();
        removeTasks.clear();
        // 取消查询
        for (Map.Entry<String, Future<?>> entry : listFutures.entrySet()) {
            if (entry.getValue().cancel(true)) {
                String id = entry.getKey();
                CoreListTask task = listTasks.get(id);
                if (task == null) {
                    continue;
                }
                if (!task.started) {
                    task.listener.onListFailure(new Throwable("listing cancelled"));
                }
            }
        }
        listFutures.clear();
        listTasks.clear();
        listKeys.clear();
    }

    @Override
    public void downloadCore(@NonNull Bundle coreInfo, @NonNull CoreDownloadListener downloadListener) {
        // Created lazily so the download directories are only derived once a download is actually
        // requested.
        if (this.downloader == null) {
            this.downloader = new CoreDownloadManager(coresDir.getAbsolutePath(), cacheDir.getAbsolutePath(), service);
        }
        CoreDownloadManager manager = this.downloader;
        String url = coreInfo.getString("rt_core_url", null);
        if (TextUtils.isEmpty(url)) {
            downloadListener.onDownloadFailure(new IllegalArgumentException("KEY_CORE_URL is not set"));
            return;
        }
        // A non-null list means a download of this URL is in progress. A new listener joins it and
        // gets onDownloadStart at once, while a listener already in the list is ignored.
        List<CoreDownloadListener> listeners = manager.listeners.get(url);
        if (listeners != null) {
            // 同一地址已在下载，追加监听
            if (!listeners.contains(downloadListener)) {
                downloadListener.onDownloadStart();
                listeners.add(downloadListener);
            }
            return;
        }
        ArrayList<CoreDownloadListener> newListeners = new ArrayList<>();
        newListeners.add(downloadListener);
        manager.listeners.put(url, newListeners);
        CoreDownloadManager.DownloadTask task = manager.new DownloadTask();
        String hash = coreInfo.getString("rt_core_hash", null);
        task.url = url;
        // Each URL gets its own folder named core_ plus the MD5 of the URL, so repeated requests
        // for the same URL reuse one directory and its detail.json.
        task.localDir = manager.downloadDir + "/core_" + Md5Util.md5String(url) + "/";
        File targetDir = new File(task.localDir);
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            IllegalAccessException e = new IllegalAccessException("no permission to make dirs at" + manager.downloadDir);
            manager.handler.post(new DownloadFailureTask(manager, url, e));
            return;
        }
        // 哈希不匹配的旧详情文件需重新下载
        File detailFile = new File(task.localDir, "detail.json");
        // A cached detail.json is kept only when a hash was given and it equals the file's MD5;
        // with no hash, the file is always fetched again.
        if (detailFile.exists() && (TextUtils.isEmpty(hash) || !hash.equals(Md5Util.md5(detailFile)))) {
            detailFile.delete();
        }
        // Start is announced to the whole list registered for this URL.
        List<CoreDownloadListener> startListeners = manager.listeners.get(url);
        if (startListeners != null) {
            for (CoreDownloadListener listener : startListeners) {
                listener.onDownloadStart();
            }
        }
        // An existing detail.json reaching here has passed the hash check, so the task starts from
        // it without a network request.
        if (detailFile.exists()) {
            task.start(detailFile.getPath());
        } else {
            String detailPath = detailFile.getAbsolutePath();
            // Otherwise the detail file is downloaded first under the rt_core_download tag, which
            // is what cancelCoreRequest cancels, and DetailDownloadCallback carries on with the
            // task.
            manager.downloader.download("rt_core_download", url, hash, detailPath,
                    new DetailDownloadCallback(task, url, hash, detailPath));
        }
    }

    @Override
    public void installCore(@NonNull Bundle coreInfo, @NonNull CoreInstallListener installListener) {
        // The local cacheDir holds the bundle's rt_core_path, not the field of the same name, and
        // keys both maps. Installing the same path again replaces the earlier entries without
        // cancelling the earlier Future.
        CoreInstallTask task = new CoreInstallTask(coresDir.getAbsolutePath(), coreInfo, installListener);
        String cacheDir = coreInfo.getString("rt_core_path");
        installTasks.put(cacheDir, task);
        installFutures.put(cacheDir, executor.submit(task));
    }

    @Override
    public void listCore(@NonNull CoreListListener listener) {
        // Each listing is keyed by the current System.nanoTime as a string, since a listing has no
        // natural identifier.
        String nanos = "" + System.nanoTime();
        listKeys.add(nanos);
        CoreListTask task = new CoreListTask(coresDir.getAbsolutePath(), listener);
        listTasks.put(nanos, task);
        listFutures.put(nanos, executor.submit(task));
    }

    @Override
    public Bundle getCoreInfo(String version) {
        // version is used as a directory name under coresDir. Null is returned if that directory
        // or its detail.json is missing.
        File coreDir = new File(this.coresDir, version);
        if (!coreDir.exists()) {
            return null;
        }
        File detailFile = new File(coreDir, "detail.json");
        if (!detailFile.exists()) {
            return null;
        }
        String detailPath = detailFile.getAbsolutePath();
        JSONArray detail = null;
        if (!TextUtils.isEmpty(detailPath)) {
            detail = RuntimeUtils.readJsonArray(detailPath);
        }
        // A detail file that cannot be read still yields a Bundle with the path and null version
        // fields.
        Bundle info = new Bundle();
        info.putString("rt_core_path", coreDir.getAbsolutePath());
        String coreVersion = null;
        if (detail != null) {
            try {
                // Uses the same element positions as CoreListTask: 1 for the version and 5 for the
                // description.
                coreVersion = detail.getString(1);
            } catch (JSONException e) {
                Log.e("a", e.toString());
            }
        }
        info.putString("rt_core_version", coreVersion);
        String coreVersionDesc = null;
        if (detail != null) {
            try {
                coreVersionDesc = detail.getString(5);
            } catch (JSONException e) {
                Log.e("a", e.toString());
            }
        }
        info.putString("rt_core_version_desc", coreVersionDesc);
        return info;
    }

    @Override
    public void removeCore(@NonNull String coreDirName, @NonNull CoreRemoveListener listener) {
        // Only the newest removal keeps removeLinks true, because every pending task is switched
        // off before this one is added.
        for (Map.Entry<String, CoreRemoveTask> entry : removeTasks.entrySet()) {
            CoreRemoveTask task = entry.getValue();
            if (task != null) {
                task.removeLinks = false;
            }
        }
        CoreRemoveTask task = new CoreRemoveTask(coresDir.getAbsolutePath(), coreDirName, listener);
        task.removeLinks = true;
        // A second removal of the same directory name replaces the map entries, and the earlier
        // Future is not cancelled.
        removeTasks.put(coreDirName, task);
        removeFutures.put(coreDirName, executor.submit(task));
    }

}

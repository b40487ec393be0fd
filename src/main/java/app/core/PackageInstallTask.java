/*
 * Installs a game package on a worker thread. It reads the paths, id, version and options from the
 * params bundle and, when a hash is given, checks the archive's MD5. It then extracts the archive
 * into the content directory through ZipUtils, merges the id, version, extra and subpackage root
 * into the detail JSON file, and may delete the archive. Every listener notification (start,
 * progress, success, failure) is posted to the handler. Failures go through InstallFailureTask2 by
 * way of notifyFailure. On success, this game's entries are also removed from the shared futures
 * and tasks maps.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cocos.game.CocosGamePackageManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.WeakHashMap;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageInstallTask implements Runnable {

    /**
     * Every listener notification is posted here, so listener methods run on this handler's looper
     * rather than on the thread executing run.
     */
    public final Handler handler;
    public final CocosGamePackageManager.PackageInstallListener listener;
    public final Bundle params;
    /**
     * Maps shared with the caller and keyed by game id; in this class only the success path
     * removes this game's entries, and it does so on the handler thread.
     */
    public final WeakHashMap<String, Future<?>> futures;
    public final WeakHashMap<String, PackageInstallTask> tasks;

    /**
     * Set to true as soon as run starts and never reset anywhere in this class.
     */
    public boolean running = false;
    /**
     * Overwritten by run with rt_package_game_id before the null check, so a missing id leaves
     * this null when the failure is posted.
     */
    public String gameId = "";

    public PackageInstallTask(@NonNull Handler handler,
                              @NonNull WeakHashMap<String, Future<?>> futures,
                              @NonNull WeakHashMap<String, PackageInstallTask> tasks,
                              @NonNull Bundle params,
                              @NonNull CocosGamePackageManager.PackageInstallListener listener) {
        this.handler = handler;
        this.futures = futures;
        this.tasks = tasks;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Posts rather than calls directly, so failures raised inside the unzip callbacks reach the
     * listener on the handler thread like every other notification.
     */
    public static void notifyFailure(PackageInstallTask task,
                                     Throwable reason) {
        task.handler.post(new InstallFailureTask2(task, reason));
    }

    @Override
    public void run() {
        running = true;

        // Both paths fall back to an empty string instead of failing, unlike the id, package path
        // and version checks below.
        final String contentPath = params.getString("rt_package_content_path", "");
        final String detailPath = params.getString("rt_package_detail_path", "");
        if ((gameId = params.getString("rt_package_game_id")) == null) {
            final Throwable reason = new IllegalArgumentException("can't find package id from rt_package_game_id");
            handler.post(new InstallFailureTask2(this, reason));
            return;
        }
        final String packagePath = params.getString("rt_package_path");
        if (packagePath == null) {
            final Throwable reason = new IllegalArgumentException("can't find package path from" +
                    "rt_package_path");
            handler.post(new InstallFailureTask2(this, reason));
            return;
        }
        final String version = params.getString("rt_package_version");
        if (version == null) {
            final Throwable reason = new IllegalArgumentException("can't find package version from" +
                    " rt_package_version");
            handler.post(new InstallFailureTask2(this, reason));
            return;
        }
        final String packageMd5 = params.getString("rt_package_hash");
        // The check runs only when a hash is supplied, and it is an exact string comparison, so
        // the supplied hash must match Md5Util's output character for character.
        if (!TextUtils.isEmpty(packageMd5) && !packageMd5.equals(Md5Util.md5ForPath(packagePath))) {
            final Throwable reason = new Throwable("MD5 don't match");
            handler.post(new InstallFailureTask2(this, reason));
            return;
        }
        final String extra = params.getString("rt_package_extra");
        final boolean merge = params.getBoolean("rt_package_merge", false);
        final boolean deleteCPK = params.getBoolean("rt_package_delete_cpk", true);
        final String subpackageRoot = params.getString("rt_package_subpackage_root");
        final boolean subRootEmpty = TextUtils.isEmpty(subpackageRoot);
        // A full install, with no subpackage root and no merge, empties the content directory
        // first; a subpackage install or a merge keeps the files already there.
        if (subRootEmpty && !merge) {
            RuntimeUtils.clearDirectory(contentPath, null);
        }
        // Posted before extract is called, so the start notification is queued ahead of anything
        // posted from the unzip callbacks.
        handler.post(new Runnable() {

            @Override
            public void run() {
                /* 用户监听器 */
                listener.onInstallStart();
            }
        });
        ZipUtils.extract(packagePath, contentPath, "", null, false, new ZipUtils.UnzipListener() {

            @Override
            public void onProgress(float progress) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        listener.onInstallProgress(progress);
                    }
                });
            }

            @Override
            public void onError(String line, Throwable reason) {
                // Unless merging, the whole contentPath is cleared, whether or not a subpackage
                // root was given.
                if (!merge)
                    RuntimeUtils.clearDirectory(contentPath, null);
                /* notify install failed listener */
                notifyFailure(PackageInstallTask.this, reason);
            }

            @Override
            public void onSuccess() {
                // A missing or unreadable detail file starts from an empty object, so the first
                // install creates it.
                JSONObject detail = RuntimeUtils.readJsonFile(detailPath);
                if (detail == null) detail = new JSONObject();
                FileWriter writer = null;
                try {
                    /* get the subpackage list and push it into the list */
                    if (!subRootEmpty) {
                        JSONArray rootArray = detail.optJSONArray("subpackages");
                        if (rootArray == null) rootArray = new JSONArray();
                        // Appends without checking for duplicates, so installing the same
                        // subpackage root twice lists it twice.
                        rootArray.put(subpackageRoot);
                        detail.put("subpackages", rootArray);
                    }
                    detail.put("rt_package_game_id", gameId);
                    detail.put("rt_package_version", version);
                    if (extra != null) detail.put("rt_package_extra", extra);
                    final File file = new File(detailPath);
                    /* save detailed json message to disk */
                    writer = new FileWriter(file);
                    writer.write(detail.toString());
                    writer.flush();
                    /* delete the package file */
                    if (deleteCPK) {
                        RuntimeUtils.deletePath(packagePath);
                    }
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Runs on the handler thread, so on this path the shared maps are
                            // changed only there, just before the listener is told.
                            futures.remove(gameId);
                            tasks.remove(gameId);
                            listener.onInstallSuccess();
                        }
                    });
                } catch (JSONException ex) {
                    /* 删除解包出来的文件 */
                    if (!merge)
                        RuntimeUtils.clearDirectory(contentPath, null);
                    notifyFailure(PackageInstallTask.this, ex);
                } catch (IOException ex) {
                    /* 删除解包出来的文件 */
                    if (!merge)
                        RuntimeUtils.clearDirectory(contentPath, null);
                    /* notify install failed listener */
                    notifyFailure(PackageInstallTask.this, ex);
                } finally {
                    // A close error is only logged; by this point the success notification has
                    // already been posted.
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException err) {
                            String errMsg = err.getMessage();
                            Log.e("rt_package_install_task", errMsg != null ? errMsg : "unknown error");
                        }
                    }
                }
            }

            @Override
            public boolean isCancelled() {
                // Reports the interrupt status of whichever thread calls it, so interrupting the
                // thread running extract is what makes the unzip stop and call onCancel.
                return Thread.currentThread().isInterrupted();
            }

            @Override
            public void onCancel() {
                // Cancellation reaches the listener as an ordinary install failure that carries an
                // InterruptedException.
                notifyFailure(PackageInstallTask.this,
                        new InterruptedException("installPackage.onUnzipInterrupt"));
            }
        });
    }
}

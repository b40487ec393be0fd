/*
 * Lists installed packages on a worker thread by treating each subdirectory of packageDir as a
 * package name and collecting the Bundle that packageManager returns for it. The result, or an
 * interruption failure, is posted to the given handler. That posted code first removes this task's
 * key from pendingFutures and pendingTasks and then calls the listener, so this class changes the
 * bookkeeping maps only from the handler's thread.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.cocos.game.CocosGamePackageManager;

import java.io.File;
import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.concurrent.Future;

public class PackageListTask implements Runnable {
    /**
     * Set when run() begins and not reset here.
     */
    public boolean started = false;
    public final CocosGamePackageManager packageManager;
    public final Handler handler;
    public final WeakHashMap<String, Future<?>> pendingFutures;
    public final WeakHashMap<String, PackageListTask> pendingTasks;
    public final String key;
    public final File packageDir;
    public final CocosGamePackageManager.PackageListListener listener;

    public PackageListTask(@NonNull CocosGamePackageManager packageManager, @NonNull Handler handler, @NonNull WeakHashMap<String, Future<?>> pendingFutures, @NonNull WeakHashMap<String, PackageListTask> pendingTasks, @NonNull String key, @NonNull File packageDir, @NonNull CocosGamePackageManager.PackageListListener listener) {
        this.packageManager = packageManager;
        this.handler = handler;
        this.pendingFutures = pendingFutures;
        this.pendingTasks = pendingTasks;
        this.key = key;
        this.packageDir = packageDir;
        this.listener = listener;
    }

    @Override
    public void run() {
        started = true;
        String dir = packageDir.getAbsolutePath();
        // Bundles are collected in a HashSet, so the order of the result array does not follow the
        // directory listing.
        final HashSet<Bundle> result = new HashSet<>();
        // A missing packageDir, or one that is not a directory or cannot be listed, yields success
        // with an empty array.
        if (packageDir.exists() && packageDir.isDirectory()) {
            final File[] leaves = packageDir.listFiles();
            if (leaves != null) {
                for (File leaf : leaves) {
                    // Interruption is checked before each entry. Once seen, no further entries are
                    // read and only onListFailure is posted.
                    boolean interrupted = Thread.currentThread().isInterrupted();
                    if (interrupted) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pendingFutures.remove(key);
                                pendingTasks.remove(key);
                                listener.onListFailure(new InterruptedException("list package interrupted"));
                            }
                        });
                        return;
                    }
                    // Plain files are ignored, and directories for which no package info is
                    // returned are left out.
                    if (leaf.isDirectory()) {
                        String packageName = leaf.getName();
                        Bundle packageInfo = packageManager.getPackageInfo(packageName);
                        if (packageInfo != null) {
                            result.add(packageInfo);
                        }
                    }
                }
            }
        }
        final Bundle[] infos = new Bundle[result.size()];
        result.toArray(infos);
        handler.post(new Runnable() {
            @Override
            public void run() {
                pendingFutures.remove(key);
                pendingTasks.remove(key);
                listener.onListSuccess(infos);
            }
        });
    }
}

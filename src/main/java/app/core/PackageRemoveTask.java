/*
 * Deletes one installed game package off the calling thread and reports the outcome. run checks
 * that packageFile exists, deletes it with RuntimeUtils.deleteFileTree, and posts one of three
 * results to handler. Each posted callback first removes packageName from the futures and tasks
 * maps the owner passed in, then notifies listener. The bookkeeping is therefore dropped on the
 * handler's thread before the listener runs.
 */
package app.core;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.cocos.game.CocosGamePackageManager;

import java.io.File;
import java.util.WeakHashMap;
import java.util.concurrent.Future;

public class PackageRemoveTask implements Runnable {
    public final CocosGamePackageManager.PackageRemoveListener listener;
    public final String packageName;
    public final File packageFile;
    /**
     * Shared with the owner and keyed by packageName, and this task removes its own entries when
     * it finishes.
     */
    public final WeakHashMap<String, Future<?>> futures;
    public final WeakHashMap<String, PackageRemoveTask> tasks;
    public final Handler handler;
    public boolean started = false;

    public PackageRemoveTask(@NonNull Handler handler,
                      @NonNull WeakHashMap<String, Future<?>> futures,
                      @NonNull WeakHashMap<String, PackageRemoveTask> tasks,
                      @NonNull String packageName,
                      @NonNull File packageFile,
                      @NonNull CocosGamePackageManager.PackageRemoveListener listener) {
        this.handler = handler;
        this.futures = futures;
        this.tasks = tasks;
        this.packageName = packageName;
        this.packageFile = packageFile;
        this.listener = listener;
    }

    @Override
    public void run() {
        started = true;
        packageFile.getAbsolutePath();
        // 检查卸载文件
        if (!packageFile.exists()) {
            // A missing package is reported as a failure, not treated as an already completed
            // removal.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    futures.remove(packageName);
                    tasks.remove(packageName);
                    listener.onRemoveFailure(new Throwable("game package not exists"));
                }
            });
            return;
        }
        // 卸载游戏包
        if (!RuntimeUtils.deleteFileTree(packageFile)) {
            // A false result from deleteFileTree is reported as a failure, and how much was
            // already deleted is not checked.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    futures.remove(packageName);
                    tasks.remove(packageName);
                    listener.onRemoveFailure(new Throwable("game package remove failure"));
                }
            });
            return;
        }
        // Success is posted only after deleteFileTree reported the whole tree deleted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                futures.remove(packageName);
                tasks.remove(packageName);
                listener.onRemoveSuccess();
            }
        });
    }
}

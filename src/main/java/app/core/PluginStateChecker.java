/*
 * Every path through run posts exactly one onFinished call to handler. The error is non-null only
 * when a deletion fails while targetDir existed at the time it was checked.
 */
package app.core;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * Deletes a plugin's backup directory and then its target directory, posting a single result to
 * the handler.
 */
public class PluginStateChecker implements Runnable {
    public final Handler handler;
    public final File targetDir;
    public final File backupDir;
    public final Callback callback;

    public PluginStateChecker(@NonNull Handler handler,
                       @NonNull File targetDir,
                       @NonNull File backupDir,
                       @NonNull Callback callback) {
        this.handler = handler;
        this.targetDir = targetDir;
        this.backupDir = backupDir;
        this.callback = callback;
    }

    @Override
    public void run() {
        String targetPath = targetDir.getAbsolutePath();
        // 斩草除根
        if (backupDir.exists() && !RuntimeUtils.deleteFileTree(backupDir)) {
            if (targetDir.exists()) {
                // 备份目录删除失败，目标仍存在
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinished(targetDir, new Throwable("plugin uninstall failure"));
                    }
                });
            } else {
                // 备份目录删除失败，但目标已不存在
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinished(targetDir, null);
                    }
                });
            }
            return;
        }
        // 备份目录已清理，进入目标目录删除阶段
        if (targetDir.exists()) {
            if (RuntimeUtils.deleteFileTree(targetDir)) {
                // 目标存在，成功删除
                handler.post(new Runnable() {
                    @Override public void run() {
                        callback.onFinished(targetDir, null);
                    }
                });

            } else {
                // 删除失败
                handler.post(new Runnable() {
                    @Override public void run() {
                        callback.onFinished(targetDir, new Throwable("plugin uninstall failure"));
                    }
                });
            }
        } else {
            // 删除前就没在，找不到需要删除的目标，返回成功
            handler.post(new Runnable() {
                @Override
                public void run() {
                    targetDir.getName();
                    callback.onFinished(targetDir, null);
                }
            });
        }
    }

    /**
     * Told on the handler thread how the uninstall of pluginDir ended; error is null on success.
     */
    public interface Callback {
        void onFinished(@NonNull File pluginDir, @Nullable Throwable error);
    }
}

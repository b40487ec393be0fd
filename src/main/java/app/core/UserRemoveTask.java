/*
 * Deletes a user's game data on a worker thread: the temporary directory, then the working
 * directory, then it marks the stored game record as removed. Each step reads its input from args
 * and is skipped when the key is absent. The first failing step posts an InstallFailureNotifier
 * and stops. On success, the posted callback first drops this task's Future from the shared
 * futures list and then calls listener.onSuccess.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cocos.game.CocosGameUserManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class UserRemoveTask implements Runnable {
    public final CocosGameUserManager.UserRemoveGameListener listener;
    public final List<Future<?>> futures;
    public final Handler handler;
    public final Bundle args;
    public boolean started = false;
    /**
     * Holds this task so the anonymous Runnable posted at the end can pass it to removeFuture.
     */
    public final UserRemoveTask self = this;

    /**
     * Finds the Future in target.futures whose get() returns self, and removes it. get() blocks
     * until each Future checked so far completes. Futures that fail or are interrupted are logged
     * and skipped, and when none matches the list is unchanged.
     */
    public static void removeFuture(UserRemoveTask target, UserRemoveTask self) {
        Future<?> match = null;
        for (Future<?> future : target.futures) {
            try {
                UserRemoveTask other = (UserRemoveTask) future.get();
                if (other == self) {
                    match = future;
                    break;
                }
            } catch (ExecutionException | InterruptedException e) {
                Log.e("rt_user_remove_task", e.getMessage());
            }
        }
        if (match != null) {
            target.futures.remove(match);
        }
    }

    public UserRemoveTask(@NonNull Handler handler, @NonNull List<Future<?>> futures, @NonNull Bundle args, @NonNull CocosGameUserManager.UserRemoveGameListener listener) {
        this.handler = handler;
        this.futures = futures;
        this.args = args;
        this.listener = listener;
    }

    @Override
    public void run() {
        started = true;
        //删除临时目录
        String temp = args.getString("rt_user_game_temp_path");
        if (temp != null) {
            File tempFile = new File(temp);
            // A failed delete here ends the run before the working directory is touched.
            if (!RuntimeUtils.deleteFileTree(tempFile)) {
                final Throwable e = new Throwable("temp dir delete failure");
                handler.post(new InstallFailureNotifier(this, e));
                return;
            }
        }
        //删除用户目录
        String working = args.getString("rt_user_game_working_path");
        if (working != null) {
            File workingFile = new File(working);
            if (!RuntimeUtils.deleteFileTree(workingFile)) {
                final Throwable e = new Throwable("user dir delete failure");
                handler.post(new InstallFailureNotifier(this, e));
                return;
            }
        }
        String uid = args.getString("rt_user_id");
        String gid = args.getString("rt_user_game_id");
        //更新游戏信息
        if (uid != null && gid != null) {
            GameInfo2 info = RuntimeUtils.queryGameInfo(uid, gid);
            if (info != null) {
                // The record is kept and flagged with removed = 1 rather than deleted; a missing
                // record is not an error.
                info.removed = 1;
                if (!RuntimeUtils.updateGameInfo(info)) {
                    final Throwable e = new Throwable("game remove failure");
                    handler.post(new InstallFailureNotifier(this, e));
                    return;
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeFuture(UserRemoveTask.this, self);
                listener.onSuccess();
            }
        });
    }
}

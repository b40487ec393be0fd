/*
 * Removes an installed core directory on a worker thread and reports the outcome on the main
 * thread through the listener. The tree coreDir/coreName is deleted first. When removeLinks is set
 * on Lollipop or later, files left directly under coreDir are then deleted unless a symbolic link
 * inside some subdirectory of coreDir points to them. Success and each failure are posted to the
 * main looper as UninstallSuccessTask or UninstallFailureTask, and the first failure ends the run.
 */
package app.core;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.system.Os;

import androidx.annotation.NonNull;

import com.cocos.game.CocosGameCoreManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class CoreRemoveTask implements Runnable {
    public final CocosGameCoreManager.CoreRemoveListener listener;
    public final String coreDir;
    public final String coreName;
    /**
     * Bound to the main looper at construction, so listener callbacks run on the UI thread
     * whichever thread executes run().
     */
    public final Handler handler;
    /**
     * Set true when run() starts and not reset here; volatile so other threads see the change.
     */
    public volatile boolean running;
    /**
     * Defaults to false and must be set before run() to enable pruning of files no link refers to.
     */
    public boolean removeLinks;

    public CoreRemoveTask(String coreDir, @NonNull String coreName, @NonNull CocosGameCoreManager.CoreRemoveListener listener) {
        this.coreDir = coreDir;
        this.listener = listener;
        this.coreName = coreName;
        this.handler = new Handler(Looper.getMainLooper());
        this.running = false;
        this.removeLinks = false;
    }

    @Override
    public void run() {
        running = true;
        File coreFile = new File(coreDir, coreName);
        // A missing core directory is not an error: the else branch runs and success is still
        // reported.
        if (coreFile.exists() && !RuntimeUtils.deleteFileTree(coreFile)) {
            final Throwable e = new Throwable("core remove failure");
            if (listener != null) {
                handler.post(new UninstallFailureTask(this, e));
            }
        } else {
            // Os.readlink needs API 21, so on older releases the pruning step is skipped and only
            // the core tree is removed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (removeLinks) {
                    ArrayList<String> subdirs = new ArrayList<>();
                    RuntimeUtils.listSubDirectories(coreDir, subdirs);
                    ArrayList<String> leftFiles = new ArrayList<>();
                    RuntimeUtils.listFilesInto(coreDir, leftFiles, false);
                    for (String srcPath : leftFiles) {
                        boolean forked = false;
                        // A file counts as referenced ("forked") once any link's target string
                        // equals its path exactly. With no subdirectories, every listed file is
                        // unreferenced and deleted.
                        if (!subdirs.isEmpty()) {
                            ArrayList<String> symas = new ArrayList<>();
                            for (String sub : subdirs) {
                                RuntimeUtils.listFilesInto(sub, symas, true);
                                if (!symas.isEmpty()) {
                                    for (String symist : symas) {
                                        File src = new File(symist);
                                        // exists() follows the link, so a link whose target is
                                        // gone is skipped before readlink is tried.
                                        if (!src.exists()) {
                                            continue;
                                        }
                                        try {
                                            java.lang.String pathIto = Os.readlink(symist);
                                            if (srcPath.equals(pathIto)) {
                                                forked = true;
                                                break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (forked) {
                                        break;
                                    }
                                }
                            }
                        }
                        //清除所有未被关联的文件
                        if (!forked) {
                            File file = new File(srcPath);
                            boolean delete = file.delete();
                            if (!delete) {
                                final Throwable e = new Throwable("core remove, file delete failure");
                                if (listener != null) {
                                    handler.post(new UninstallFailureTask(this, e));
                                }
                                // Stops at the first file that cannot be deleted; files after it
                                // in the list stay, and no success is posted.
                                return;
                            }
                        }
                    }
                }
            }
            if (listener != null) {
                handler.post(new UninstallSuccessTask(this));
            }
        }
    }
}

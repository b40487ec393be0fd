/*
 * Walks a cache directory on a worker thread and deletes files whose last access or modification
 * is older than expireMinutes, then removes directories left empty. run() handles the top-level
 * entries first, queueing real directories through collectSubdirectory, then drains that queue
 * breadth-first, queueing deeper directories as it goes. Each deletion is reported to the listener
 * as onRemove, and start, success and failures are posted to the main looper. The first exception
 * while checking a file ends the run with a FailureTask. Setting stopped from another thread ends
 * the walk at the next top-level entry or directory boundary.
 */
package app.core;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.system.ErrnoException;
import android.system.Os;

import com.cocos.game.CocosGameRuntimeV2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Objects;

public class ExpiredFileCleaner implements Runnable {
    public final File cacheDir;
    public final int expireMinutes;
    public final CocosGameRuntimeV2.CleanUpExpiredTemporaryFilesListener listener;
    public final Handler handler;
    /**
     * Cleared at the start of run(). Another thread sets it to stop the walk, which then returns
     * without posting onSuccess.
     */
    public volatile boolean stopped;

    public ExpiredFileCleaner(File cacheDir, int expireMinutes, CocosGameRuntimeV2.CleanUpExpiredTemporaryFilesListener listener) {
        this.cacheDir = cacheDir;
        this.expireMinutes = expireMinutes;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Removes the directory only when it has no entries, reporting the path with an IOException if
     * deletion fails; a non-empty directory is left without any report.
     */
    public final void deleteFile(File file) {
        String path = file.getAbsolutePath();
        if (RuntimeUtils.isDirectoryEmpty(path)) {
            notifyRemoved(path, RuntimeUtils.deletePath(path) ? null : new IOException("delete failed"));
        }
    }

    /**
     * Deletes a regular file when the newer of its access time and modification time is more than
     * outtime milliseconds ago. st_atime is in seconds and is scaled by 1000 before comparison
     * with lastModified, which is in milliseconds. For example, with outtime 3,600,000 and the
     * newer time 7,200,000 ms in the past, delta exceeds outtime and the file is removed and
     * reported. Reflection and lstat errors propagate to the caller.
     */
    public final void deleteIfExpired(
        File file,
        long outtime)
        throws ErrnoException, ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        long accessed;
        String path = file.getAbsolutePath();
        long curren = System.currentTimeMillis();
        // 低版本通过反射读取最后访问时间（秒）
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Class<?> clazz = Class.forName("libcore.io.Libcore");
            Field osField = clazz.getDeclaredField("os");
            if (!osField.isAccessible()) {
                osField.setAccessible(true);
            }
            Object osObj = osField.get(null);
            Objects.requireNonNull(osObj, "");
            Method lstatMethod = osObj.getClass().getMethod("lstat", String.class);
            Object st = lstatMethod.invoke(osObj, file.getAbsolutePath());
            Objects.requireNonNull(st, "");
            Field atimeField = st.getClass().getDeclaredField("st_atime");
            if (!atimeField.isAccessible()) {
                atimeField.setAccessible(true);
            }
            accessed = atimeField.getLong(st);
        } else {
            accessed = Os.lstat(file.getAbsolutePath()).st_atime;
        }
        long modified = file.lastModified();
        long delta = curren - Math.max(accessed * 1000L, modified);
        // Strictly greater, so a file exactly outtime old is kept.
        if (delta > outtime) {
            if (RuntimeUtils.deletePath(path)) {
                notifyRemoved(path, null);
            } else {
                notifyRemoved(path, new IOException("delete failed"));
            }
        }
    }

    /**
     * Decides whether a directory is walked. Only directories that are not symbolic links are
     * added to the queue, so the walk does not follow a link out of the cache.
     */
    public final void collectSubdirectory(
        File sub,
        LinkedList<File> directories) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                File thisDir = sub;
                String parent = sub.getParent();
                if (parent != null) {
                    File parentDir = sub.getParentFile();
                    if (parentDir != null) {
                        // Canonicalising only the parent keeps the last component as given, so any
                        // remaining difference in the full canonical form can only come from the
                        // entry itself being a link.
                        thisDir = new File(parentDir.getCanonicalFile(), sub.getName());
                    } else {
                        return;
                    }
                }
                // 非符号链接的目录加入待扫描列表
                boolean notSymlink = thisDir.getCanonicalFile().equals(thisDir.getAbsoluteFile());
                if (notSymlink) {
                    directories.add(sub);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String path = sub.getAbsolutePath();
            try {
                // readlink succeeds only for a symbolic link. On a plain directory it throws, and
                // the catch below queues the directory for scanning.
                java.lang.String pth = Os.readlink(path);
                // A link whose target directory is empty is removed itself; a link to a non-empty
                // target is left and not followed.
                boolean empty = RuntimeUtils.isDirectoryEmpty(pth);
                if (empty) {
                    if (RuntimeUtils.deletePath(path)) {
                        notifyRemoved(path, null);
                    } else {
                        notifyRemoved(path, new IOException("delete failed"));
                    }
                }
            } catch (Exception e) {
                directories.add(sub);
            }
        }
    }

    public final void notifyRemoved(String path, Throwable error) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRemove(path, error);
                }
            });
        }
    }

    @Override
    public void run() {
        stopped = false;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCleanUpStart();
                }
            });
        }
        // Computed in long, so any int minute count fits; 60 minutes gives 3,600,000 ms.
        long outtime = expireMinutes * 60L * 1000L;
        LinkedList<File> directories = new LinkedList<>();
        File[] subrooted = cacheDir.listFiles();
        // listFiles returns null when cacheDir is missing or unreadable, which is reported as a
        // failure before any deletion.
        if (subrooted == null) {
            NullPointerException npe = new NullPointerException("");
            if (listener != null) {
                handler.post(new FailureTask(this, npe));
            }
            return;
        }
        for (File sub : subrooted) {
            if (sub.isDirectory()) {
                collectSubdirectory(sub, directories);
            } else {
                try {
                    deleteIfExpired(sub, outtime);
                } catch (Exception e) {
                    if (listener != null) {
                        handler.post(new FailureTask(this, e));
                    }
                    return;
                }
            }
            if (stopped) {
                return;
            }
        }
        // Directories are taken from the head while subdirectories are appended at the tail,
        // giving breadth-first order.
        while (!directories.isEmpty()) {
            File sub = directories.removeFirst();
            File[] leaves = sub.listFiles();
            // An unlistable directory is skipped without trying to remove it.
            if (leaves == null) {
                continue;
            }
            for (File file : leaves) {
                if (file.isDirectory()) {
                    collectSubdirectory(file, directories);
                } else {
                    try {
                        deleteIfExpired(file, outtime);
                    } catch (Exception e) {
                        if (listener != null) {
                            handler.post(new FailureTask(this, e));
                        }
                        return;
                    }
                }
            }
            // After its files are checked, the directory is removed if now empty, and so is its
            // parent unless that parent is cacheDir; cacheDir itself is not removed by this step.
            try {
                deleteFile(sub);
                File parent = sub.getParentFile();
                if (parent != null) {
                    if (!cacheDir.equals(parent)) {
                        deleteFile(parent);
                    }
                }
            } catch (IllegalStateException e) {
                if (listener != null) {
                    handler.post(new FailureTask(this, e));
                }
                return;
            }
            if (stopped) {
                return;
            }
        }
        // onSuccess is posted only when the walk completes without a stop or failure.
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        }
    }
}

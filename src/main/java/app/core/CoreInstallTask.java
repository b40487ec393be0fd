/*
 * Installs an engine core on a worker thread into baseDir/<version>. The file named by the
 * "rt_core_path" bundle key is parsed into a CoreDetail, and its parent directory holds the
 * entries to install. run prepares the version directory and picks symlink install on Lollipop and
 * later, or copy install otherwise. It then keeps a copy of that file as detail.json and may
 * delete the package directory. Both installers walk the detail's parallel arrays by index, and
 * every listener notification is posted to a main-looper Handler, so listeners run on the main
 * thread in posting order.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.cocos.game.CocosGameCoreManager;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;

import org.json.JSONArray;
import org.json.JSONException;

public class CoreInstallTask implements Runnable {
    /**
     * Root directory: each version gets its own subdirectory, and in symlink mode the hash-named
     * entry files sit directly here.
     */
    public final String baseDir;
    /**
     * Bound to the main looper, so posted notifier tasks run on the main thread whatever thread
     * calls run.
     */
    public Handler    handler;
    public CocosGameCoreManager.CoreInstallListener listener;
    public Bundle params;
    /**
     * Set as the first step of run; volatile so other threads see the write.
     */
    public volatile boolean started = false;

    public CoreInstallTask(String baseDir, @NonNull Bundle params, @NonNull CocosGameCoreManager.CoreInstallListener installListener) {
        this.baseDir = baseDir;
        this.listener = installListener;
        this.params = params;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Copies or unpacks each entry from the package directory into baseDir/<version>, posting
     * progress after each counted entry. Any failure is thrown for run to report.
     */
    public final void installByCopy(String zipFile, CoreDetail detail) throws IOException, IllegalAccessException, JSONException {
        File file = new File(zipFile);
        if (file.getParentFile() == null) {
            throw new IllegalAccessException("core install, path invalid " + zipFile);
        }

        String parentPath = file.getParentFile().getAbsolutePath();

        String targetPathParent = baseDir + File.separator + detail.getVersion();

        JSONArray entries = detail.getFileNames();

        String lib = detail.getCompatibleAbi();
        if (lib == null) {
            throw new IllegalAccessException("can not find matched abi!");
        }

        long totalSize = this.totalSize(lib, detail);

        long current = 0;

        JSONArray sizes = detail.getExtraEntries();

        // Names and sizes are parallel arrays: the size at index i belongs to the name at index i.
        for (int i = 0; i < entries.length(); i++) {
            String item = entries.getString(i);
            File srcFile = new File(parentPath, item);

            // Native-library archives for other ABIs are skipped, and totalSize leaves them out
            // the same way, so progress still ends at 100.
            if (item.contains(".so.zip") && !item.contains(lib)) {
                continue;
            }

            // Added before the work is done, so the progress posted for this entry already counts
            // it.
            current += sizes.getLong(i);

            File targetFile;

            // A ".so.zip" entry is recorded under its ".so" name: "lib/libx.so.zip" becomes
            // "lib/libx.so".
            if (item.contains(".so.zip")) {
                String newItem = item.replace(".so.zip", ".so");
                targetFile = new File(targetPathParent, newItem);
            } else {
                targetFile = new File(targetPathParent, item);
            }

            boolean ret = true;

            // Only a present source with a missing target is installed; an existing target is kept
            // as is, so reruns skip finished entries.
            if (srcFile.exists() && !targetFile.exists()) {
                if (targetFile.getParentFile() == null || (!targetFile.getParentFile().exists() && !targetFile.getParentFile().mkdirs())) {
                    throw new IOException("core install, path invalid or permission limit");
                }

                if (item.contains(".so.zip")) {
                    // The archive is unpacked into the target's parent directory, not to the
                    // target path itself.
                    ret = ZipUtils.extract(srcFile.getAbsolutePath(), targetFile.getParentFile().getAbsolutePath(), "", null, false, null);
                    if (!ret) {
                        boolean delete = true;
                        // The thrown message tells whether the partial output could also be
                        // removed.
                        if (targetFile.exists() && !targetFile.delete()) {
                            delete = false;
                        }

                        if (!delete) {
                            throw new InterruptedIOException("core install failed, can not delete unzip file");
                        } else {
                            throw new InterruptedIOException("core install unzip failed!");
                        }

                    }
                } else {
                    ret = RuntimeUtils.copyDirectory(srcFile.getAbsolutePath(), targetFile.getAbsolutePath());
                    if (!ret) {
                        boolean delete = true;
                        if (targetFile.exists()) {
                            delete = targetFile.delete();
                        }

                        if (!delete) {
                            throw new InterruptedIOException("core install copy failed! delete file failed=" + targetFile.getAbsolutePath());
                        } else {
                            throw new InterruptedIOException("core install copy failed!");
                        }

                    }
                }
            } else if (!srcFile.exists() && !targetFile.exists()) {
                // With neither the source nor an installed target present, the entry cannot be
                // satisfied and the install aborts.
                throw new IllegalAccessException("Core Install failed, can not find file " + targetFile.getAbsolutePath());
            } else {
                targetFile.getAbsolutePath();
            }

            // With sizes 300 and 700, total is 1000, so progress is 30.0 after the first entry and
            // 100.0 after the second. If every counted size is 0, float division gives NaN instead
            // of throwing.
            float progress = 100.f * current / totalSize;

            handler.post(new InstallProgressTask(this, progress));
        }
    }

    /**
     * Sums the sizes of the entries the install loops count, using the same ABI filter. With
     * entries a.so.zip(200, wrong ABI) and b.js(50), the total is 50.
     */
    public final long totalSize(String abi, CoreDetail detail) throws JSONException {
        JSONArray entries = detail.getFileNames();
        JSONArray sizes = detail.getExtraEntries();
        long size = 0;

        for (int i = 0; i < entries.length(); i++) {
            String item = entries.getString(i);
            if (item.contains(".so.zip") && !item.contains(abi)) {
                continue;
            }
            size += sizes.getLong(i);
        }

        return size;
    }

    /**
     * Stores each entry once under baseDir with its hash-array name, then links it from
     * baseDir/<version>/<name without ".zip">. An existing hash file is reused, so versions that
     * share an entry share one stored copy.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void installWithSymlink(String zipFile, CoreDetail detail) throws ErrnoException, InterruptedIOException, IllegalAccessException, JSONException {
        File file = new File(zipFile);
        if (file.getParentFile() == null) {
            throw new IllegalAccessException("core install, path invalid " + zipFile);
        }

        String parentPath = file.getParentFile().getAbsolutePath();

        JSONArray entries = detail.getFileNames();

        String lib = detail.getCompatibleAbi();
        if (lib == null) {
            throw new IllegalAccessException("can not find matched abi!");
        }

        long totalSize = this.totalSize(lib, detail);

        long current = 0;

        String targetPathParent = baseDir + File.separator + detail.getVersion();

        JSONArray targetPathItems = detail.getFileHashes();

        JSONArray sizes = detail.getExtraEntries();

        for (int i = 0; i < entries.length(); i++) {
            String item = entries.getString(i);
            File srcFile = new File(parentPath, item);
            // The hash array is read before the ABI filter, so it must be at least as long as the
            // name array, or getString throws JSONException.
            File targetFile = new File(baseDir, targetPathItems.getString(i));

            if (item.contains(".so.zip") && !item.contains(lib)) {
                continue;
            }

            current += sizes.getLong(i);

            boolean ret = true;

            if (srcFile.exists() && !targetFile.exists()) {
                // Any ".zip" entry is unpacked here, not only native-library archives.
                if (item.contains(".zip")) {
                    // The archive is unpacked into a temporary tmp_<hash> directory first, so the
                    // hash path only appears once unpacking has finished.
                    File tmpDir = new File(baseDir, "tmp_" + targetPathItems.getString(i));
                    ret = ZipUtils.extract(srcFile.getAbsolutePath(), tmpDir.getAbsolutePath(), "", null, false, null);

                    if (!ret) {
                        // The temporary tree is removed before throwing, so a later attempt starts
                        // without stale output.
                        boolean delete = RuntimeUtils.deleteFileTree(tmpDir);
                        if (!delete) {
                            throw new InterruptedIOException("core install, tmp file delete failed!");
                        }

                        throw new InterruptedIOException("core install unzip failed destPath=" + tmpDir.getAbsolutePath());
                    }

                    File[] tmpFiles = tmpDir.listFiles();
                    if (tmpFiles != null && tmpFiles.length >= 1) {
                        // Only the first file listFiles returns is moved to the hash path.
                        ret = RuntimeUtils.renameFile(tmpFiles[0].getAbsolutePath(), targetFile.getAbsolutePath());
                        if (!ret) {
                            throw new InterruptedIOException("core install rename failed destPath=" + targetFile.getAbsolutePath());
                        }

                        // File.delete fails on a non-empty directory, so extra unpacked files end
                        // the install with an error.
                        ret = tmpDir.delete();
                        if (!ret) {
                            throw new InterruptedIOException("core install, tmp file delete failed!");
                        }

                    } else {
                        throw new IllegalAccessException("core install, can not find unpack files!");
                    }

                } else {
                    ret = RuntimeUtils.copyDirectory(srcFile.getAbsolutePath(), targetFile.getAbsolutePath());
                    if (!ret) {
                        boolean delete = true;
                        if (targetFile.exists()) {
                            delete = targetFile.delete();
                        }

                        if (!delete) {
                            throw new InterruptedIOException("core install copy failed! delete file failed=" + targetFile.getAbsolutePath());
                        } else {
                            throw new InterruptedIOException("core install copy failed! destPath=" + targetFile.getAbsolutePath());
                        }

                    }
                }
            } else if (!srcFile.exists() && !targetFile.exists()) {
                throw new IllegalAccessException("Core Install failed, can not find file " + targetFile.getAbsolutePath());
            } else {
                targetFile.getAbsolutePath();
            }

            // The link target is the absolute hash-file path.
            String srcPath = targetFile.getAbsolutePath();
            // replace removes every ".zip" occurrence: "lib/libx.so.zip" becomes the link name
            // "lib/libx.so".
            String dstPath = item.replace(".zip", "");

            File srcFilePath = new File(srcPath);

            // Checked again after install, because the branch that skips work when the target
            // exists does not prove the file is there.
            if (!srcFilePath.exists()) {
                throw new IllegalAccessException("Core Install, can not find file " + srcFilePath.getName());
            }

            File dstFilePath = new File(targetPathParent, dstPath);
            if (dstFilePath.getParentFile() == null || (!dstFilePath.getParentFile().exists() && !dstFilePath.getParentFile().mkdirs())) {
                throw new IllegalAccessException("Core install, can not create dir, please check dir permission " + dstFilePath.getParentFile());
            }

            // An existing link is left alone; Os.symlink would throw ErrnoException if the path
            // already exists.
            if (!dstFilePath.exists()) {
                Os.symlink(srcPath, dstFilePath.getAbsolutePath());
            }

            float progress = 100.f * current / totalSize;
            handler.post(new InstallProgressTask(this, progress));
        }
    }

    /**
     * Start is posted before any other notification, and each exit path posts exactly one failure
     * or the final success, after which the method returns.
     */
    @Override
    public void run() {
        started = true;

        handler.post(new InstallStartNotifier(this));

        // A missing path is reported after the start notice and ends the task.
        String zipFile = params.getString("rt_core_path", null);
        if (TextUtils.isEmpty(zipFile)) {
            IllegalArgumentException error = new IllegalArgumentException("KEY_CORE_PATH is not set!");
            this.handler.post(new InstallFailureTask(this, error));
            return;
        }

        CoreDetail detail = new CoreDetail(zipFile);

        String version = detail.getVersion();

        File dir = new File(baseDir, version);

        // Without the "rt_core_reinstall" flag an existing version directory is kept, and the
        // install loops then skip entries already present.
        if (dir.exists()) {
            boolean reinstall = params.getBoolean("rt_core_reinstall", false);
            if (reinstall) {
                RuntimeUtils.deleteFileTree(dir);
            }
        }

        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                IOException error = new IOException("can not create core dir");
                this.handler.post(new InstallFailureTask(this, error));
                return;
            }
        }

        try {
            // The version check matches the @RequiresApi level that Os.symlink needs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                installWithSymlink(zipFile, detail);
            } else {
                installByCopy(zipFile, detail);
            }
        } catch (Exception e) {
            this.handler.post(new InstallFailureTask(this, e));
            return;
        }

        File corePath = dir.getAbsoluteFile();
        File detailFile = new File(corePath, "detail.json");
        // detail.json is written only if absent; after a failed copy, the partial file is removed
        // before reporting.
        if (!detailFile.exists()) {
            if (!RuntimeUtils.copyDirectory(zipFile, detailFile.getAbsolutePath())) {
                detailFile.delete();
                IOException error = new IOException("core install, can not write detail.json");
                this.handler.post(new InstallFailureTask(this, error));
                return;
            }
        }

        File zipFileObj = new File(zipFile);
        if (zipFileObj.getParentFile() != null) {
            // Deletion defaults to true and removes the whole package directory, sources included,
            // so it must stay after installation and the detail.json copy.
            boolean deleteCoreFile = params.getBoolean("rt_core_delete_installation_package", true);
            if (deleteCoreFile) {
                RuntimeUtils.deleteFileTree(zipFileObj.getParentFile());
            }
        }

        // install core success, report it.
        this.handler.post(new InstallSuccessTask(this));
    }
}

/*
 * Extracts a zip archive into a directory, with progress, cancellation and error reporting through
 * an optional listener. A first pass sums the entries' uncompressed sizes to scale progress. A
 * second pass writes each entry after optional name trimming and a check that its canonical path
 * stays inside the target directory. Progress reports are throttled, and a non-null listener
 * receives one of onCancel, onSuccess or onError at the end.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    /**
     * isCancelled is polled before each entry and each buffer read; once it returns true, onCancel
     * is sent instead of onSuccess or onError.
     */
    public interface UnzipListener {
        void onProgress(float progress);
        void onSuccess();
        void onError(String message, @Nullable Throwable what);
        boolean isCancelled();
        void onCancel();
    }

    /**
     * Returns true when the loop ends without an exception, including when it stops for a cancel.
     * A cancel during a read stops writing that entry, and the check before the next entry ends
     * the loop.
     */
    public static boolean extract(String absZip, @Nullable String toDir, @Nullable String trim, String[] ignore, boolean byName, @Nullable UnzipListener listener) {
        if (listener != null) {
            listener.onProgress(0f);
        }
        long totalSize = -1;
        float last = 0f;
        String dir = toDir;
        // An empty toDir leaves dir empty, so entry paths resolve against the working directory.
        if (TextUtils.isEmpty(toDir)) {
            dir = "";
        } else if (!toDir.endsWith(File.separator)) {
            dir = toDir + File.separator;
        }

        long pre = System.currentTimeMillis();
        // byName adds a subfolder named after the zip minus its last extension; for example,
        // /sd/pkg.v1.zip with toDir out gives out/pkg.v1/.
        if (byName) {
            int i = absZip.lastIndexOf('/');
            String name = absZip;
            if (i >= 0) {
                name = absZip.substring(i + 1);
            }
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                name = name.substring(0, dot);
            }
            dir = dir + name + '/';
        }

        ZipFile inZip = null;
        try {
            long sum = -1;
            inZip = new ZipFile(absZip);
            for (Enumeration<? extends ZipEntry> en = inZip.entries(); en.hasMoreElements(); ) {
                final ZipEntry entry = en.nextElement();
                sum += entry.getSize();
            }
            totalSize = sum;
        } catch (IOException ex) {
            Log.e("ZipUtils", ex.toString());
        } finally {
            RuntimeUtils.closeZip(inZip);
        }

        ZipFile zipFile = null;
        InputStream is = null;
        FileOutputStream fos = null;
        boolean success = false;
        String reason = "UNKNOWN";
        Exception exception = null;
        boolean canceled = false;
        try {
            zipFile = new ZipFile(absZip);
            byte[] buf = new byte[102400];
            int len;
            long writeSum = 0;
            // for path check
            String destDirCanonicalPath = new File(dir).getCanonicalPath();

            for (Enumeration en = zipFile.entries(); en.hasMoreElements(); ) {
                if ((listener != null) && listener.isCancelled()) {
                    canceled = true;
                    break;
                }
                ZipEntry entry = (ZipEntry) en.nextElement();
                // The previous entry's stream is closed before the next one opens, so only one
                // stream is open at a time.
                RuntimeUtils.closeInputStream(is);
                is = zipFile.getInputStream(entry);

                String inFileName = entry.getName();
                // With trim set, only entries containing it are kept, and every occurrence is
                // removed; for example, trim game/ turns game/a/b.js into a/b.js.
                if (!TextUtils.isEmpty(trim)) {
                    if (inFileName.contains(trim)) {
                        inFileName = inFileName.replace(trim, "");
                    } else {
                        continue;
                    }
                }
                String destFilePath = new File(dir, inFileName).getCanonicalPath();
                // Rejects any entry whose canonical path is neither the target itself nor below
                // it, such as ../x, and that aborts the whole extraction.
                if (!destFilePath.equals(destDirCanonicalPath) && !destFilePath.startsWith(destDirCanonicalPath + File.separator)) {
                    Log.e("ZipUtils", "ZipFile contains illegal path:" + absZip);
                    throw new IOException("ZipFile contains illegal path:" + absZip);
                }
                File destFile = new File(destFilePath);
                if (entry.isDirectory()) {
                    if (!destFile.exists() && !destFile.mkdirs()) {
                        Log.w("ZipUtils", "directory create failed:" + destFile.getAbsolutePath());
                        throw new IOException("directory create failed:" + destFile.getAbsolutePath());
                    }
                } else {
                    File dirFile = destFile.getParentFile();
                    if ((dirFile == null) || (!dirFile.exists() && !dirFile.mkdirs())) {
                        Log.w("ZipUtils", "parent directory create failed:" + destFile.getAbsolutePath());
                        throw new IOException("parent directory create failed:" + destFile.getAbsolutePath());
                    }
                    fos = new FileOutputStream(destFilePath);
                    while ((len = is.read(buf)) != -1) {
                        if ((listener != null) && listener.isCancelled()) {
                            canceled = true;
                            break;
                        }
                        writeSum += len;
                        // Percent of the total uncompressed size; for example, 5,000 of 200,000
                        // bytes gives 2.5.
                        float now = (writeSum * 100f) / totalSize;
                        // Reported only below 100, after a rise of more than one point, and at
                        // most every 100 ms; inside the 100 ms window last still advances, so that
                        // step goes unreported.
                        if ((listener != null) && (now < 100f) && (now - last) > 1) {
                            long time = System.currentTimeMillis();
                            if ((time - pre) > 100) {
                                last = now;
                                pre = time;
                                listener.onProgress(now);
                            } else {
                                last = now;
                            }
                        }
                        fos.write(buf, 0, len);
                    }
                    // Closed per file; the close in finally handles a stream left open by an
                    // exception.
                    RuntimeUtils.closeOutputStream(fos);
                }
            }
            success = true;
        } catch (Exception ex) {
            // Falls back to UNKNOWN when the exception has no message.
            reason = ex.getMessage() != null ? ex.getMessage(): "UNKNOWN";
            Log.e("ZipUtils", ex.toString());
            success = false;
            exception = ex;
        } finally {
            RuntimeUtils.closeOutputStream(fos);
            RuntimeUtils.closeInputStream(is);
            RuntimeUtils.closeZip(zipFile);
        }

        // Checked again after the loop, so a cancel requested at the very end still yields
        // onCancel.
        if ((listener != null) && listener.isCancelled()) {
            canceled = true;
        }

        if (listener != null) {
            if (canceled) {
                listener.onCancel();
            } else {
                if (success) {
                    // The final 100 is sent here, because the loop never reports values at or
                    // above 100.
                    listener.onProgress(100f);
                    listener.onSuccess();
                } else {
                    listener.onError(reason, exception);
                }
            }
        }
        return success;
    }
}

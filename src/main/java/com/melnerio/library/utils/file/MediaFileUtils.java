/*
 * Extends FileUtils with path helpers and bitmap saving. getFileSize and getFileName read a path
 * string. getTempFile builds a file under a "temp" folder of the configured root dir and creates
 * that folder. saveBitmap compresses a bitmap at quality 90 into the named file, and
 * saveBitmapAsJpeg fixes the format to JPEG.
 */
package com.melnerio.library.utils.file;

import android.content.Context;
import android.graphics.Bitmap;

import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.core.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class MediaFileUtils extends FileUtils {
    static final String[] mediaExtensions = new String[]{".aac", ".wav", ".m4a", ".rec", ".mp4", ".rec2"};

    private static final Pattern nonAlphanumericPattern = Pattern.compile("[^A-Za-z0-9]");


    public static long getFileSize(String path) {
        File dir = new File(path);
        // For a path that does not exist, File.length returns 0.
        return dir.length();
    }

    public static String getFileName(String path) {
        String fileName = null;
        if (path != null) {
            int lastIndex = path.lastIndexOf(File.separator);
            // Example: "/sdcard/a.png" gives "a.png". A path without a separator gives lastIndex
            // -1, so the whole path is returned. A null path returns null.
            fileName = path.substring(lastIndex + 1);
        }
        return fileName;
    }

    public static File getTempFile(Context context, String url) {
        File extDir = BasicConfig.INSTANCE.getRootDir();
        String tmpDir = extDir.getAbsolutePath() + File.separator + "temp";
        File dirs = new File(tmpDir);
        if (!dirs.exists())
            dirs.mkdirs();
        // The url is appended unchanged as the file name, so any separators in it name subfolders,
        // which are not created here.
        tmpDir = dirs.getAbsolutePath() + File.separator + url;
        return new File(tmpDir);
    }

    public static void saveBitmap(Bitmap bm, String fileName, Bitmap.CompressFormat format) throws Exception {
        if (bm == null) {
            return;
        }

        if (format == null) {
            // With the PNG default the quality value 90 has no effect, since lossless PNG ignores
            // it.
            format = Bitmap.CompressFormat.PNG;
        }

        File f = new File(fileName);
        if (!f.exists()) {
            // The parent directory must already exist, or createNewFile throws an IOException to
            // the caller.
            f.createNewFile();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (Exception e) {
            LogUtils.error("JXFileUtils", "Couldn't access file %s due to %s", f, e);
            // The failure is logged and rethrown, so the caller sees the original exception.
            throw e;
        }

        try {
            bm.compress(format, 90, fOut);
        } catch (Exception e) {
            LogUtils.error("JXFileUtils", "Couldn't access file %s due to %s", f, e);
            throw e;
        } finally {
            // Closing in finally releases the stream whether compress succeeds or throws. A
            // failure while closing is dropped.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    // ignore this exception.
                }
            }
        }
    }

    public static void saveBitmapAsJpeg(Bitmap bm, String fileName) throws Exception {
        saveBitmap(bm, fileName, Bitmap.CompressFormat.JPEG);
    }
}

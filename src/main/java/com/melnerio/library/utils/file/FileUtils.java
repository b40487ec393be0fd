/*
 * Keeps a static table from lowercase dotted extensions such as ".jpg" to MIME types, plus helpers
 * to empty a file tree and to read an extension from a name in that same lowercase dotted form.
 */
package com.melnerio.library.utils.file;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {

    private static Map<String, String> mimeTypes = new HashMap<String, String>();

    static {
        mimeTypes.put(".zip", "application/zip");

        //Images
        mimeTypes.put(".bmp", "image/bmp");
        mimeTypes.put(".gif", "image/gif");
        mimeTypes.put(".jpe", "image/jpeg");
        mimeTypes.put(".jpeg", "image/jpeg");
        mimeTypes.put(".jpg", "image/jpeg");
        mimeTypes.put(".png", "image/png");

        //Voices
        mimeTypes.put(".speex", "audio/speex");
        mimeTypes.put(".spx", "audio/speex");
        mimeTypes.put(".aud", "audio/speex");
    }

    public static boolean deleteRecursively(File f) {
        if (f != null && f.exists()) {
            if (f.isFile()) {
                return f.delete();
            }

            // Each child directory is emptied by the recursive call before its own delete, because
            // File.delete fails on a directory that still has entries.
            File[] files = f.listFiles();
            if (files != null) {
                for (int i = files.length - 1; i >= 0; i--) {
                    if (files[i].isDirectory()) {
                        deleteRecursively(files[i]);
                    }
                    files[i].delete();
                }
            }

            // For a directory only its contents are removed, and true is returned whatever the
            // child deletions reported.
            return true;
        }

        return false;
    }

    /**
     * 根据文件名获取文件扩展名称
     */
    public static String getExtension(String filename) {
        int index = filename.lastIndexOf(".");
        // Example: "Photo.JPG" gives ".jpg", and "README" with no dot gives "".
        return index == -1 ? "" : filename.toLowerCase().substring(index);
    }
}

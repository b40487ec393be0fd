/*
 * Static storage helpers for the app. They create directories, copy content from a Uri to a file
 * through the app's ContentResolver, locate cache and files directories, and delete directory
 * trees. The directory lookups prefer external app-specific storage when it is mounted and fall
 * back to internal storage. They place a .nomedia file in the chosen root and memoise it in static
 * fields (cacheDir, dirCache) so later calls skip the lookup.
 */
package app.util.file;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.melnerio.library.common.application.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class FileUtils {
    private static File cacheDir;
    private static final String[] illegalChars = new String[]{"/", "\\", "?", "*", ":", "<", ">", "|", "\""};
    /**
     * Keyed by the trimmed type name, or by "empty" for a null or blank type.
     */
    private static HashMap<String, File> dirCache = new HashMap<>();

    /**
     * 检查文件夹是否存在，没有就创建
     */
    public static boolean ensureDir(String dir) {
        // Returns true when the path already exists, even as a plain file; otherwise returns the
        // result of mkdirs, which also creates missing parents.
        File file = new File(dir);
        boolean exist = file.exists();
        if (exist) {
            return true;
        } else {
            return file.mkdirs();
        }
    }

    /**
     * 将 uri 的内容复制到指定文件，reset 为 true 时先删除已有文件
     */
    public static boolean copyUriToFile(Uri url, String filePath, boolean reset) {
        File file = new File(filePath);
        // With reset false, an existing file is kept and the method returns true without copying.
        if (file.exists() && reset) {
            file.delete();
        }

        if (!file.exists()) {
            try {
                // getParentFile is null for a bare file name; the resulting exception lands in the
                // catch and the method returns false.
                if (!ensureDir(file.getParentFile().getAbsolutePath())) {
                    return false;
                }
                // A null stream from the resolver returns false without creating the file.
                InputStream in = BaseApp.getContext().getContentResolver().openInputStream(url);
                if (in != null) {
                    OutputStream out = null;
                    try {
                        file.createNewFile();
                        out  = new FileOutputStream(file);
                        // Copies in 4 KiB chunks until read reports no more bytes.
                        byte[] bytes = new byte[4 * 1024];
                        int read;

                        while ((read = in.read(bytes)) > 0) {
                            out.write(bytes, 0, read);
                        }
                        out.flush();
                    } finally {
                        // The nested finally closes the input even if closing the output throws.
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                    }
                    return true;
                }
                return false;
            } catch (Exception e) {
                // Any failure deletes the partly written file, so a later call with reset false
                // won't see it as an existing copy and return true.
                try {
                    file.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }

        }

        return true;

    }

    /**
     * 创建 .nomedia 文件
     */
    private static void createNoMediaFile(File root) {
        // An empty .nomedia file tells the Android media scanner to skip the directory; a failure
        // to create it is only logged.
        File file = new File(root, ".nomedia");
        if (!file.exists()) {
            try {
                // 创建 .nomedia 文件
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取cache缓存文件夹对应的File对象
     * 一定返回文件夹File，不为空
     */
    public static File getCacheDir2() {
        // The first successful lookup is reused for the rest of the process.
        if (cacheDir != null) {
            return cacheDir;
        }
        // The external cache is used only when storage is mounted and getExternalCacheDir returns
        // non-null; otherwise the internal cache is used.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File root = BaseApp.getContext().getExternalCacheDir();
            if (root != null) {
                // 创建 .nomedia 文件
                createNoMediaFile(root);
                cacheDir = root;
                return root;
            }
        }

        File root = BaseApp.getContext().getCacheDir();
        createNoMediaFile(root);
        cacheDir = root;
        return root;
    }

    /**
     * 获取一般文件夹的File对象
     * 一定返回文件夹File，不为空
     */
    public static File getFilesDirectory(@Nullable String type) {
        // A whitespace-only type trims to "" and is then handled like null, for example "  "
        // becomes "" and uses the key "empty".
        if (type != null && type.length() > 0) {
            type = type.trim();
        } else {
            type = null;
        }
        if (TextUtils.isEmpty(type)) {
            File file = dirCache.get("empty");
            if (file != null) {
                return file;
            }
        } else {
            File file = dirCache.get(type);
            if (file != null) {
                return file;
            }
        }

        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // getExternalFilesDir(null) gives the root external files directory; a non-null type
            // gives a subfolder of it.
            File root = BaseApp.getContext().getExternalFilesDir(type);
            if (root != null) {
                // 创建 .nomedia 文件
                createNoMediaFile(root);
                if (TextUtils.isEmpty(type)) {
                    dirCache.put("empty", root);
                } else {
                    dirCache.put(type, root);
                }
                return root;
            }
        }

        // The internal fallback ignores type and is cached under the "empty" key.
        File root = BaseApp.getContext().getFilesDir();
        createNoMediaFile(root);
        dirCache.put("empty", root);
        return root;
    }

    public static boolean deleteRecursively(String filePath) {
        // An empty path or a missing file counts as success.
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            try {
                return file.delete();
            } catch (Exception ex) {
                return false;
            }
        } else if (file.isDirectory()) {
            // listFiles can return null. Child files are deleted with failures only logged, and
            // subdirectories are recursed with their results ignored. The directory's own delete
            // result is what gets returned, so it fails if anything is left inside.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File fi : files) {
                    if (fi.isFile()) {
                        try {
                            fi.delete();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (fi.isDirectory()) {
                        deleteRecursively(fi.getAbsolutePath());
                    }
                }
            }
            try {
                return file.delete();
            } catch (Exception ex) {
                return false;
            }
        } else {
            // A path that exists but is neither a file nor a directory returns false.
            return false;
        }
    }
}

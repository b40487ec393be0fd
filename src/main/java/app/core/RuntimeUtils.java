/*
 * Provides static helpers for an Android runtime: file-system work (unzipping with a
 * target-directory check, copying, deleting, listing, and reading and writing text and JSON),
 * main-thread dispatch, MD5 hashing, AES cipher setup, and reading and updating per-user game rows
 * through a content provider. The only shared state is the static fields. aesKey and aesIv must be
 * assigned before createCipher is called. appContext is filled lazily by getAppContext, which
 * queryGameInfo and updateGameInfo use to reach the ContentResolver. Most helpers report failure
 * by logging and returning false or null; resolveEntry, checkNotNull, isDirectoryEmpty and
 * ensureWritableDir throw on purpose instead.
 */
package app.core;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuntimeUtils {
    public static int code = 0x81;
    /**
     * createCipher reads this field without a null check, so it must be set first; the bytes of
     * its default-charset encoding become the AES key, so it must encode to 16, 24 or 32 bytes.
     */
    public static String aesKey;
    /**
     * createCipher uses the bytes of its default-charset encoding as the CBC IV, which must be
     * exactly 16 bytes.
     */
    public static String aesIv;
    /**
     * Filled on the first getAppContext call and reused afterwards; it holds the application
     * context, not an activity.
     */
    public static WeakReference<Context> appContext;

    /**
     * Returns true only when every entry is written. An entry that resolves outside unzipPath
     * throws in resolveEntry, and any exception stops the loop with false. Files already written
     * stay on disk.
     */
    public static boolean unzip(String zipFilePath, String unzipPath) {
        File zipFile = new File(zipFilePath);
        File unzipDir = new File(unzipPath);

        // Entries are enumerated from the ZipInputStream, but each file's bytes are read through
        // the ZipFile opened on the same archive, so both handles stay open for the whole loop.
        try (ZipFile zip = new ZipFile(zipFile);
             ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            if (!unzipDir.exists()) {
                unzipDir.mkdirs();
            }

            ZipEntry zipEntry;
            byte[] buffer = new byte[1024];
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String entryName = zipEntry.getName();

                // 跳过无效的 ZipEntry
                if (entryName.contains("__MACOSX")) {
                    zipInputStream.closeEntry();
                    continue;
                }

                // 创建目录
                if (zipEntry.isDirectory()) {
                    File directory = resolveEntry(unzipDir, entryName);
                    directory.mkdirs();
                    continue;
                }

                // 创建文件
                InputStream inputStream = zip.getInputStream(zipEntry);
                File outFile = resolveEntry(unzipDir, entryName);
                File parentDir = outFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(outFile)) {
                    int length;
                    // read returns -1 at the end of the entry; a zero-length read writes nothing
                    // and the loop goes on.
                    while ((length = inputStream.read(buffer)) >= 0) {
                        fileOutputStream.write(buffer, 0, length);
                    }
                    fileOutputStream.flush();
                    inputStream.close();
                }

                // Done after each file so getNextEntry advances from a cleanly closed entry.
                zipInputStream.closeEntry();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. For dir /data/out, an
     * entry "../x" resolves to /data/x, which lacks the prefix "/data/out/" and so throws.
     * Appending the separator to the prefix stops a sibling such as /data/output from matching.
     */
    private static File resolveEntry(File dir, String entryName) throws IOException {
        File target = new File(dir, entryName);
        String dirPath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        if (!targetPath.equals(dirPath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry outside target dir: " + entryName);
        }
        return target;
    }

    /**
     * Deletes only the direct children of path that are not ignored; an ignored child directory is
     * kept with all its contents. A null ignoreList deletes every child, and a missing or
     * unlistable directory is left alone.
     */
    public static void clearDirectory(String path, ArrayList<String> ignoreList) {
        File dir = new File(path);
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            String fullPath = f.getAbsolutePath();
            // An ignore entry can be a bare file name or a child's absolute path; both forms are
            // checked.
            if (ignoreList != null && (ignoreList.contains(name) || ignoreList.contains(fullPath))) {
                continue;
            }
            deletePath(fullPath);
        }
    }

    /**
     * If the destination already exists, returns true without comparing or overwriting it. Missing
     * parent directories are created first. Returns false when they cannot be created, when the
     * source is missing, or when the copy throws.
     */
    public static boolean copyFile(String name, String path) {
        File dstFile = new File(path);
        if (dstFile.exists()) {
            return true;
        }
        File dir = dstFile.getParentFile();
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.e("RuntimeCopy", "Make dir failed: " + dir.getAbsolutePath());
                return false;
            }
        }
        File srcFile = new File(name);
        if (!srcFile.exists()) {
            Log.e("RuntimeCopy", "File not exist: " + name);
            return false;
        }
        FileChannel channelFrom = null;
        FileChannel channelTo = null;
        FileOutputStream outputStream = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(srcFile);
            outputStream = new FileOutputStream(dstFile);
            channelFrom = inputStream.getChannel();
            channelTo = outputStream.getChannel();
            // One transferTo call moves the whole source size from position 0.
            channelFrom.transferTo(0, channelFrom.size(), channelTo);
            return true;
        } catch (IOException e) {
            Log.e("RuntimeCopy", "File copy failed: " + name + " -> " + path);
            e.printStackTrace();
        } finally {
            // Closing the streams and their channels separately keeps cleanup going even if one
            // close fails; closeQuietly ignores nulls.
            closeQuietly(inputStream);
            closeQuietly(channelFrom);
            closeQuietly(outputStream);
            closeQuietly(channelTo);
        }
        return false;
    }


    /**
     * On the main thread the runnable runs at once, before this returns; from any other thread it
     * is posted to the main looper and runs later.
     */
    public static void runOnMainThread(Runnable runnable) {
        Looper mainLooper = Looper.getMainLooper();
        if (Looper.myLooper() != mainLooper) {
            Handler handler = new Handler(mainLooper);
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static JSONObject readJsonFile(String filePath) {
        return parseJsonFile(new File(filePath));
    }

    /**
     * Returns null for a missing, empty or unreadable file, for invalid JSON, or when parsing runs
     * out of memory. The last two cases are logged.
     */
    public static JSONObject parseJsonFile(File file) {
        String content = readFileToString(file);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String message;
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            message = e.toString();
        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError, a collection is requested before returning null.
            System.gc();
            message = e.getMessage();
        }
        Log.e("rt_file_util", message);
        return null;
    }

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel. Example: density
     * 2.75 and 10 dp give 27.5 + 0.5 = 28.0, so 28 px.
     */
    public static int dp2px(Context context, int i) {
        return (int) ((context.getResources().getDisplayMetrics().density * i) + 0.5f);
    }

    /**
     * Hashes the default-charset bytes of str. If the MD5 algorithm is unavailable, str itself is
     * returned unhashed.
     */
    public static String md5(String str) {
        try {
            // The sign argument 1 reads the digest as a positive number. toString(16) drops
            // leading zeros, so a digest starting with byte 0x0a gives 31 hex digits.
            String bigInteger = new BigInteger(1, MessageDigest.getInstance("md5").digest(str.getBytes())).toString(16);
            StringBuilder sb = new StringBuilder();
            // Prepends zeros until the hex string is 32 characters long; in the example above, one
            // "0" is added.
            while (bigInteger.length() < 32) {
                bigInteger = sb.append("0").append(bigInteger).toString();
                sb.delete(0, sb.length());
            }
            return bigInteger;
        } catch (NoSuchAlgorithmException e) {
            return str;
        }
    }

    /**
     * Returns value unchanged so the check can be written inline in an assignment or argument.
     */
    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return value;
    }

    /**
     * Deletes children before the directory itself, because a directory can only be removed once
     * it is empty.
     */
    public static boolean deleteFileTree(File file) {
        boolean childrenDeleted = true;
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    // A failed child does not stop the loop; its siblings are still tried.
                    if (!deleteFileTree(file2)) {
                        childrenDeleted = false;
                    }
                }
            }
        }
        // If any child failed, the directory is not attempted and false is returned.
        if (!childrenDeleted) {
            return false;
        }
        // A failure to delete the entry itself is only logged; the return value still reflects
        // only the children.
        if (!file.delete()) {
            Log.e("rt_file_util", "deleteRecursive (" + file.getPath() + ") failed");
        }
        return childrenDeleted;
    }

    /**
     * Directories go through deleteFileTree. Anything else goes to File.delete, which returns
     * false when nothing exists at path.
     */
    public static boolean deletePath(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            return deleteFileTree(file);
        }
        return file.delete();
    }

    // Returns true when the path no longer exists afterwards
    public static boolean deleteIfExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            String[] names = file.list();
            // Stops at the first child that cannot be removed, leaving the rest in place.
            for (String name : names) {
                if (!deleteIfExists(new File(file, name).getPath())) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * A missing source logs two warnings: that it is missing, and that the rename failed. renameTo
     * may fail, for example across file systems, and then false is returned.
     */
    public static boolean renameFile(String fromPath, String toPath) {
        boolean renamed = false;
        File file = new File(fromPath);
        File file2 = new File(toPath);
        if (file.exists()) {
            renamed = file.renameTo(file2);
        } else {
            Log.w("rt_file_util", "renameFile, file " + fromPath + " doesn't exist!");
        }
        if (!renamed) {
            Log.w("rt_file_util", "renameFile, " + fromPath + " to " + toPath + " failed!");
        }
        return renamed;
    }

    /**
     * Returns 0 for a missing file or on any exception. The size comes from available() on a
     * freshly opened stream, and the result is an int widened to long.
     */
    public static long getFileSize(File file) {
        long j = 0;
        try {
            if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    j = in.available();
                }
            }
        } catch (Exception e) {
        }
        return j;
    }

    /**
     * Reads the whole file in one read call into a buffer sized by available(), then decodes it as
     * UTF-8. An empty file gives "" because reading into a zero-length array returns 0, not -1.
     * Returns null for a missing file or on IOException.
     */
    public static String readFileToString(File file) {
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                byte[] bArr = new byte[fileInputStream.available()];
                if (fileInputStream.read(bArr) == -1) {
                    return null;
                }
                return new String(bArr, "UTF-8");
            } catch (IOException e) {
                Log.e("rt_file_util", e.toString());
                return null;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        Log.e("rt_file_util", e.toString());
                    }
                }
            }
        }
        return null;
    }

    /**
     * Copies one file, or a whole tree, recursively. Unlike copyFile, an existing destination file
     * is overwritten. Returns false for empty paths, a missing source, or the first child that
     * fails to copy.
     */
    public static boolean copyDirectory(String fromPath, String toPath) {
        if (TextUtils.isEmpty(fromPath) || TextUtils.isEmpty(toPath)) {
            return false;
        }
        // Trailing separators are stripped so the child paths built below get exactly one
        // separator; "/a/b/" becomes "/a/b".
        while (fromPath.endsWith(File.separator)) {
            fromPath = fromPath.substring(0, fromPath.length() - 1);
        }
        while (toPath.endsWith(File.separator)) {
            toPath = toPath.substring(0, toPath.length() - 1);
        }
        File file = new File(fromPath);
        if (!file.exists()) {
            return false;
        }
        File file2 = new File(toPath);
        if (!file.isDirectory()) {
            FileInputStream fileInputStream = null;
            FileOutputStream fileOutputStream = null;
            FileChannel channelFrom = null;
            FileChannel channelTo = null;
            try {
                fileInputStream = new FileInputStream(file);
                fileOutputStream = new FileOutputStream(file2);
                channelFrom = fileInputStream.getChannel();
                channelTo = fileOutputStream.getChannel();
                channelFrom.transferTo(0, channelFrom.size(), channelTo);
                return true;
            } catch (IOException e) {
                Log.e("rt_file_util", e.toString());
                return false;
            } finally {
                closeInputStream(fileInputStream);
                closeChannel(channelFrom);
                closeOutputStream(fileOutputStream);
                closeChannel(channelTo);
            }
        } else if (!file2.exists() && !file2.mkdirs()) {
            Log.e("rt_file_util", "Create (" + toPath + ") failed!");
        }
        String[] list = file.list();
        if (list != null) {
            for (String name : list) {
                if (!copyDirectory(fromPath + File.separator + name, toPath + File.separator + name)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns null for a missing file or invalid JSON. An existing but empty file gives "" from
     * readFileToString, which JSONArray rejects, so the result is also null.
     */
    public static JSONArray readJsonArray(String filePath) {
        JSONArray jsonArray = null;
        File file = new File(filePath);
        if (file.exists()) {
            try {
                jsonArray = new JSONArray(readFileToString(file));
            } catch (JSONException e) {
                Log.e("rt_file_util", "readJsonArrayFromFile error:", e);
            }
        }
        return jsonArray;
    }

    /**
     * Only regular files are added, never directories. Subdirectories are descended into only when
     * recursive is true.
     */
    public static void listFilesInto(String dirPath, ArrayList<String> arrayList, boolean recursive) {
        // Results are appended to arrayList, which is never cleared. An empty path, or a directory
        // that cannot be listed, adds nothing.
        if (!TextUtils.isEmpty(dirPath)) {
            File[] listFiles = new File(dirPath).listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    if (file.isFile()) {
                        arrayList.add(file.getPath());
                    }
                    if (recursive && file.isDirectory()) {
                        listFilesInto(file.getPath(), arrayList, true);
                    }
                }
            }
        }
    }

    /**
     * Non-recursive: only the direct child directories of dirPath are appended.
     */
    public static void listSubDirectories(String dirPath, ArrayList<String> arrayList) {
        if (!TextUtils.isEmpty(dirPath)) {
            File[] listFiles = new File(dirPath).listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    if (file.isDirectory()) {
                        arrayList.add(file.getPath());
                    }
                }
            }
        }
    }

    /**
     * Throws IllegalStateException if path is missing or not a directory. A directory that cannot
     * be listed (listFiles returns null) counts as empty.
     */
    public static boolean isDirectoryEmpty(String path) {
        File file = new File(path);
        if (!file.exists()) {
            throw new IllegalStateException(path + " is not exist");
        }
        if (!file.isDirectory()) {
            throw new IllegalStateException(path + " is not directory");
        }
        File[] files = file.listFiles();
        return files == null || files.length <= 0;
    }

    /**
     * digest is dereferenced, so callers must pass a non-null expected hash.
     */
    public static boolean matchesDigest(String path, String digest) {
        String fileHash = Md5Util.md5ForPath(path);
        // A null hash from Md5Util never matches. The comparison ignores hex letter case.
        return fileHash != null && digest.equalsIgnoreCase(fileHash);
    }

    /**
     * FileWriter replaces any existing content and encodes with the platform default charset.
     * Returns false on IOException.
     */
    public static boolean writeStringToFile(File file, String content) {
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file);
            fileWriter.write(content);
            fileWriter.flush();
            fileWriter.close();
            return true;
        } catch (IOException e) {
            Log.e("rt_file_util", e.toString());
            return false;
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    Log.e("rt_file_util", e.toString());
                }
            }
        }
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Starting the selection with " 1 = 1 " lets each optional clause begin with "and". An empty
     * userID or gameID drops that filter, and when both are empty every row matches. Example:
     * userID "u'1" and empty gameID give " 1 = 1  and  user_id = 'u''1' ". Only the first matching
     * row is read; none, or any exception, gives null.
     */
    public static GameInfo2 queryGameInfo(@NonNull String userID, @NonNull String gameID) {
        ContentResolver contentResolver = RuntimeUtils.getAppContext().getContentResolver();
        String configStr = " 1 = 1 ";

        if (!TextUtils.isEmpty(userID)) {
            configStr = configStr + String.format(" and  %s = '%s' ", new Object[]{"user_id", escapeSql(userID)});
        }

        if (!TextUtils.isEmpty(gameID)) {
            configStr = configStr + String.format(" and  %s = '%s' ", new Object[]{"app_id", escapeSql(gameID)});
        }

        GameInfo2 gameInfo = null;
        Cursor query = null;
        try {
            query = contentResolver.query(AppsContract.CONTENT_URI, new String[]{"user_id", "app_id", "played", "play_at_time", "removed", "auth_location", "auth_record", "auth_user_info", "auth_write_photos_album", "auth_camera", "extend", "reserve"}, configStr, null, null);
            if (query != null && query.moveToFirst()) {
                gameInfo = new GameInfo2();
                // The column indexes follow the projection order above; "reserve" (index 11) is
                // projected but not copied into the result.
                gameInfo.userId = query.getString(0);
                gameInfo.gameId = query.getString(1);
                gameInfo.played = query.getInt(2);
                gameInfo.lastPlayTime = query.getLong(3);
                gameInfo.removed = query.getInt(4);
                gameInfo.authLocation = query.getInt(5);
                gameInfo.authRecord = query.getInt(6);
                gameInfo.authUserInfo = query.getInt(7);
                gameInfo.authWritePhotosAlbum = query.getInt(8);
                gameInfo.authCamera = query.getInt(9);
                gameInfo.extraInfo = query.getString(10);
            }
        } catch (Exception e) {
            Log.e("runtime_provider", "_GetGameInfo, Exception:" + e);
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
        return gameInfo;
    }

    /**
     * Only fields that are not null are put, and extraInfo and reserve only when not empty.
     * Missing values are simply left out of the ContentValues, so an update leaves those columns
     * unchanged.
     */
    public static ContentValues toContentValues(@NonNull GameInfo2 row) {
        ContentValues cv = new ContentValues();
        String str = row.userId;
        if (str != null) {
            cv.put("user_id", str);
        }

        str = row.gameId;
        if (str != null) {
            cv.put("app_id", str);
        }

        Integer it = row.played;
        if (it != null) {
            cv.put("played", it);
        }

        Long playAtTime = row.lastPlayTime;
        if (playAtTime != null) {
            cv.put("play_at_time", playAtTime);
        }

        it = row.removed;
        if (it != null) {
            cv.put("removed", it);
        }

        it = row.authLocation;
        if (it != null) {
            cv.put("auth_location", it);
        }

        it = row.authRecord;
        if (it != null) {
            cv.put("auth_record", it);
        }

        it = row.authUserInfo;
        if (it != null) {
            cv.put("auth_user_info", it);
        }

        Integer authWritePhotosAlbum = row.authWritePhotosAlbum;
        if (authWritePhotosAlbum != null) {
            cv.put("auth_write_photos_album", authWritePhotosAlbum);
        }

        it = row.authCamera;
        if (it != null) {
            cv.put("auth_camera", it);
        }

        if (!TextUtils.isEmpty(row.extraInfo)) {
            cv.put("extend", row.extraInfo);
        }

        if (!TextUtils.isEmpty(row.reserve)) {
            cv.put("reserve", row.reserve);
        }
        return cv;
    }

    /**
     * Both userId and gameId must be non-empty. Returns false when they are empty, when no field
     * is set, or when the provider reports no updated rows; no row is inserted when none matches.
     */
    public static boolean updateGameInfo(@NonNull GameInfo2 row) {
        ContentResolver contentResolver = RuntimeUtils.getAppContext().getContentResolver();
        String configStr = String.format("%s = '%s' and %s = '%s' ", new Object[]{"user_id", escapeSql(row.userId), "app_id", escapeSql(row.gameId)});
        if (TextUtils.isEmpty(row.userId) || TextUtils.isEmpty(row.gameId)) {
            Log.e("runtime_provider", "UpdateGameInfo row.userId or row.gameId is empty.");
            return false;
        }
        ContentValues values = toContentValues(row);
        if (values.size() == 0) {
            return false;
        } else {
            return contentResolver.update(AppsContract.CONTENT_URI, values, configStr, null) > 0;
        }
    }

    /**
     * On first use, the current Application is fetched by reflection through
     * ActivityThread.currentApplication, and its application context is cached in appContext for
     * later calls.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            Application applicationNull = null;

            try {
                Class<?> atClazz = Class.forName("android.app.ActivityThread");
                Method currentApplication = atClazz.getMethod("currentApplication");
                applicationNull = (Application) currentApplication.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Context context = applicationNull.getApplicationContext();
            appContext = new WeakReference<>(context);
        }
        return appContext.get();
    }

    /**
     * Creates parents first, recursively, then this directory. Returns false if any path on the
     * way is a regular file or any mkdir fails. Example: for /a/b/c with only /a present, /a/b is
     * made and then /a/b/c.
     */
    public static boolean createDirectories(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            return true;
        }
        if (file.isFile()) {
            return false;
        }
        String parent = file.getParent();
        if (parent != null && !createDirectories(parent)) {
            return false;
        }
        return file.mkdir();
    }

    /**
     * mode is a Cipher mode constant such as Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE. Uses AES
     * in CBC mode with PKCS5 padding. A bad key or IV length, or a missing algorithm, is logged
     * and returns null, so callers must check the result.
     */
    public static Cipher createCipher(int mode) {
        String inspect;
        Cipher cipher = null;

        try {
            IvParameterSpec paramSpec = new IvParameterSpec(RuntimeUtils.aesIv.getBytes());
            SecretKeySpec keySpec = new SecretKeySpec(RuntimeUtils.aesKey.getBytes(), "AES");
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, keySpec, paramSpec);
            return cipher;
        } catch (NoSuchPaddingException e) {
            inspect = e.toString();
        } catch (InvalidKeyException e) {
            inspect = e.toString();
        } catch (InvalidAlgorithmParameterException e) {
            inspect = e.toString();
        } catch (NoSuchAlgorithmException e) {
            inspect = e.toString();
        }

        Log.e("s0", inspect);
        return cipher;
    }

    /**
     * Ignores null and swallows IOException. The close helpers below differ only in that they log
     * any exception.
     */
    public static void closeQuietly(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
        }
    }

    public static void closeZip(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (Exception e) {
                Log.e("TryCloseUtils", e.toString());
            }
        }
    }

    public static void closeInputStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                Log.e("TryCloseUtils", e.toString());
            }
        }
    }

    public static void closeOutputStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
                Log.e("TryCloseUtils", e.toString());
            }
        }
    }

    public static void closeChannel(FileChannel channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (Exception e) {
                Log.e("TryCloseUtils", e.toString());
            }
        }
    }

    /**
     * Makes dir if needed and then checks it with a probe file named "_checkPermission", created
     * inside it and left in place. If the path exists as a regular file, mkdirs is skipped and
     * FileNotFoundException is thrown. Failures to create the directory or file, or to read or
     * write the probe, throw IllegalAccessException.
     */
    public static void ensureWritableDir(File dir) throws FileNotFoundException, IllegalAccessException {
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new IllegalAccessException("make dir failed " + dir.getPath());
            }
        }
        if (!dir.exists() || !dir.isDirectory()) {
            throw new FileNotFoundException(dir.getPath());
        }
        File checkFile = new File(dir, "_checkPermission");
        if (!checkFile.exists()) {
            try {
                checkFile.createNewFile();
            } catch (IOException e) {
                throw new IllegalAccessException("no permission to create file " + dir.getPath());
            }
        }
        if (!checkFile.canRead()) {
            throw new IllegalAccessException("no permission to read " + dir.getPath());
        }
        if (!checkFile.canWrite()) {
            throw new IllegalAccessException("no permission to write " + dir.getPath());
        }
    }

}

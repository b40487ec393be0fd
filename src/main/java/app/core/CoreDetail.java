/*
 * Parses a core's detail.json, which is a JSON array, and checks an installed core against it. The
 * constructor loads the array once into detail. The getters read fixed positions from it: 1 for
 * the version, 2 for file names, 3 for hashes that pair with the names by index, and 4 for extra
 * entries. They return null when detail is missing or an element is absent or of the wrong type.
 * verifyCore hashes the raw file, checks that the listed files exist beside it, then checks each
 * file's digest, using getCompatibleAbi to decide which .zip entries apply.
 */
package app.core;

import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CoreDetail {
    /**
     * Null when the constructor gets an empty path or reading yields nothing, and each getter
     * checks for that first.
     */
    public JSONArray detail = null;

    public CoreDetail(String file) {
        if (!TextUtils.isEmpty(file)) {
            detail = RuntimeUtils.readJsonArray(file);
        }
    }

    /**
     * 获取版本号
     */
    public String getVersion() {
        if (detail == null) {
            return null;
        }
        try {
            return detail.getString(1);
        } catch (JSONException e) {
            Log.e("a", e.toString());
        }
        return null;
    }

    /**
     * 校验引擎正确性
     *
     * @param expectedHash 预期详情文件正确哈希值
     * @param detailFile   detail.json文件地址
     * @throws IOException              校验失败
     * @throws InvalidParameterException 校验数据缺失
     * @throws FileNotFoundException    引擎文件不存在
     */
    public void verifyCore(String expectedHash, String detailFile) throws IOException, JSONException {
        // An empty expected hash is rejected up front, so the hash comparison further down always
        // runs.
        if (TextUtils.isEmpty(expectedHash)) {
            throw new InvalidParameterException("missing info: KEY_CORE_HASH");
        }

        File detailFilePath = new File(detailFile);

        if (TextUtils.isEmpty(detailFile)) {
            throw new FileNotFoundException("Path does not exist:" + detailFile);

        }
        File coreFile = new File(detailFile);
        // The detail file must exist, and its parent directory is the root that every listed
        // relative path is resolved against.
        if (!coreFile.exists()) {
            throw new FileNotFoundException("Path does not exist:" + detailFile);

        }
        String detailJson = RuntimeUtils.readFileToString(new File(detailFile));
        if (TextUtils.isEmpty(detailJson)) {
            throw new IOException("detail.json: Content is empty");
        }
        if (!TextUtils.isEmpty(expectedHash)) {
            // The hash is the MD5 of the file's text as read, compared with equals, so
            // expectedHash must match Md5Util's output exactly, including letter case.
            String realHash = Md5Util.md5String(detailJson);
            if (realHash == null || !realHash.equals(expectedHash)) {
                throw new IOException("detail.json: Hash error");
            }
        }
        // Names come from the array loaded in the constructor, not from detailFile, so this object
        // should have been built from the same file that was just hashed.
        JSONArray firstPaths = getFileNames();
        if (firstPaths == null) {
            throw new IOException("detail.json: wrong format");
        }

        String parentPath = coreFile.getParent();
        if (TextUtils.isEmpty(parentPath)) {
            throw new NullPointerException("parentPath is null");
        }
        for (int i = 0; i < firstPaths.length(); i++) {
            String firstPath = firstPaths.getString(i);
            // Each name must contain a dot, since lastIndexOf returns -1 otherwise and substring
            // then throws StringIndexOutOfBoundsException.
            String firstPathExt = firstPath.substring(firstPath.lastIndexOf("."));
            if (".zip".equalsIgnoreCase(firstPathExt)) {
                // A .zip entry is expected to exist unpacked under its name without the extension,
                // and only when that name contains the device's primary ABI. Example: on an
                // arm64-v8a device, core-arm64-v8a.zip is checked as core-arm64-v8a, while
                // core-armeabi-v7a.zip becomes null and is skipped.
                firstPath = firstPath.substring(0, firstPath.length() - ".zip".length());
                // 当前设备首选架构
                String abi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? Process.is64Bit() ? Build.SUPPORTED_64_BIT_ABIS[0] : Build.SUPPORTED_32_BIT_ABIS[0]
                        : Build.CPU_ABI;
                if (!firstPath.contains(abi))
                    firstPath = null;
            }
            if (firstPath != null) {
                // Non-zip entries are always required to exist relative to the detail file's
                // folder.
                File coreNecessaryFile = new File(parentPath, firstPath);
                if (!coreNecessaryFile.exists()) {
                    throw new IOException(String.format(Locale.US, "%s not exists", coreNecessaryFile.getAbsolutePath()));
                }
            }
        }

        // 验证各个文件的哈希值
        final JSONArray hashes = getFileHashes();
        // Hashes are paired with names by index, so both arrays must have the same length.
        if (hashes == null || firstPaths.length() != hashes.length()) {
            throw new IOException("wrong format:" + detailFile);
        }
        // This pass filters .zip entries with getCompatibleAbi rather than the primary ABI used
        // above. A null result fails verification even when the core lists no .zip entries.
        final String abi = getCompatibleAbi();
        if (abi == null) {
            throw new FileNotFoundException("can not find compatible abi");
        }
        for (int i = 0; i < firstPaths.length(); i++) {
            String relativePath = firstPaths.getString(i);
            String relativePathExt = relativePath.substring(relativePath.lastIndexOf("."));
            if (".zip".equalsIgnoreCase(relativePathExt)) {
                relativePath = relativePath.substring(0, relativePath.length() - ".zip".length());
                if (!relativePath.contains(abi))
                    relativePath = null;
            }
            if (!TextUtils.isEmpty(relativePath)) {
                // Rebuilds the same directory as parentPath from detailFile, joining the relative
                // path with the platform separator.
                String absolutePath = String.format(Locale.US, "%s%s%s", detailFilePath.getParent(), File.separator, relativePath);
                String hashValue = hashes.getString(i);
                // matchesDigest receives the hash at the same index i as the name.
                if (!RuntimeUtils.matchesDigest(absolutePath, hashValue)) {
                    throw new IOException(String.format(Locale.US, "%s hash error", absolutePath));

                }
            }
        }
    }

    /**
     * 文件哈希列表
     */
    public JSONArray getFileHashes() {
        if (detail == null) {
            return null;
        }
        try {
            return detail.getJSONArray(3);
        } catch (JSONException e) {
            Log.e("a", e.toString());
        }
        return null;
    }

    /**
     * 文件名列表
     */
    public JSONArray getFileNames() {
        if (detail == null) {
            return null;
        }
        try {
            return detail.getJSONArray(2);
        } catch (JSONException e) {
            Log.e("a", e.toString());
        }
        return null;
    }

    /**
     * 当前设备兼容引擎架构
     */
    public String getCompatibleAbi() {
        // Returns the first ABI in the device's preference order that appears as a substring of
        // any listed file name, so the device's order decides, not the file order. Example: with a
        // 32-bit list of armeabi-v7a then armeabi, and files naming only armeabi-v7a, the result
        // is armeabi-v7a.
        final JSONArray files = getFileNames();
        if (files == null) {
            return null;
        }
        String[] desiredAbis;


        // Before Lollipop only CPU_ABI and the optional CPU_ABI2 are available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            String abi2 = Build.CPU_ABI2;
            if (TextUtils.isEmpty(abi2)) {
                desiredAbis = new String[]{Build.CPU_ABI};
            } else {
                desiredAbis = new String[]{Build.CPU_ABI, abi2};
            }
        } else {
            boolean is64 = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                is64 = Process.is64Bit();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                // On API 21 and 22, which lack Process.is64Bit, bitness is inferred from whether
                // either CPU ABI string contains 64.
                is64 = Build.CPU_ABI.contains("64") || Build.CPU_ABI2.contains("64");
            }
            if (is64) {
                desiredAbis = Build.SUPPORTED_64_BIT_ABIS;
            } else {
                desiredAbis = Build.SUPPORTED_32_BIT_ABIS;
            }
        }
        for (String abi : desiredAbis) {
            for (int i = 0; i < files.length(); i++) {
                // A non-string entry only prints its stack trace and the search goes on with the
                // next name.
                try {
                    String fileName = files.getString(i);
                    if (fileName.contains(abi)) {
                        return abi;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Reads element 4 of the array, which verifyCore does not use.
     */
    public JSONArray getExtraEntries() {
        if (detail == null) {
            return null;
        }
        try {
            return detail.getJSONArray(4);
        } catch (JSONException e) {
            Log.e("a", e.toString());
        }
        return null;
    }
}

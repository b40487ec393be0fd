/*
 * Plans and starts the download of the core files listed in a JSON manifest, and reports the
 * outcome to listeners on the main thread. DownloadTask.start parses the manifest into a
 * CoreDetail and asks collectMissingIndices which entries still need fetching. It then either
 * posts success at once or hands each missing file to the shared FileDownloader with a
 * DownloadCallback. Listeners are kept per URL in listeners, and failures reach them through a
 * DownloadFailureTask posted to handler. Files are written beneath localDir, and names that
 * resolve outside it are rejected.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cocos.game.CocosGameCoreManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.InputMismatchException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

public class CoreDownloadManager {
    public FileDownloader downloader;
    public String baseDir;
    public String downloadDir;
    /**
     * Listeners waiting on a download, keyed by manifest URL; a DownloadFailureTask removes and
     * notifies the whole list for its key.
     */
    public Map<String, List<CocosGameCoreManager.CoreDownloadListener>> listeners;
    public Handler handler;

    public CoreDownloadManager(String baseDir, String downloadDir, FileDownloader downloader) {
        this.downloader = downloader;
        this.baseDir = baseDir;
        this.downloadDir = downloadDir;
        this.listeners = new HashMap<>();
        // Bound to the main looper, so every posted notification runs on the main thread whichever
        // thread started the download.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Delivers the error later on the main thread instead of calling listeners from the current
     * thread.
     */
    public static void notifyFailure(CoreDownloadManager manager, String url, Throwable error) {
        manager.handler.post(new DownloadFailureTask(manager, url, error));
    }

    /**
     * Each instance is one manifest download; as an inner class it reads the outer baseDir,
     * handler and downloader.
     */
    public class DownloadTask {
        public final CoreDownloadManager manager = CoreDownloadManager.this;
        public String url;
        public String localDir;
        public long downloadedBytes;
        public long totalBytes;
        /**
         * Maps each queued local path to the bytes received for it, seeded with 0 before any
         * download is started.
         */
        public Map<String, Long> fileProgress;
        public String manifestJson;

        /**
         * Canonical paths resolve ".." segments and symlinks; the trailing separator stops a
         * sibling such as core2 matching a base of core. Any IOException counts as outside.
         */
        private boolean isInsideLocalDir(File target) {
            try {
                String base = new File(localDir).getCanonicalPath();
                if (!base.endsWith(File.separator)) {
                    base = base + File.separator;
                }
                return target.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Returns the manifest indices that must be fetched. An existing file whose name contains
         * the preferred ABI is kept without hashing, while other existing files must match their
         * md5 or are deleted. An absent file whose hash names a file in baseDir is not fetched
         * either. Entries that fail to parse are skipped.
         */
        public Vector<Integer> collectMissingIndices(CoreDetail coreDetail) {
            String preferAbi = coreDetail.getCompatibleAbi();
            if (preferAbi == null) {
                Log.e("rt_core_download", "can not find prefer abi");
                // Thrown so that start can turn it into a failure notification for the listeners.
                throw new InputMismatchException("can not find prefer abi");
            }
            Vector<Integer> indices = new Vector<>();
            JSONArray files = coreDetail.getFileNames();
            JSONArray hashes = coreDetail.getFileHashes();
            for (int i = 0; i < files.length(); i++) {
                try {
                    String filename = files.getString(i);
                    // Example: with preferAbi arm64-v8a, a file libx-armeabi-v7a.so.zip is
                    // skipped, while libx-arm64-v8a.so.zip goes on to the checks below.
                    if (filename.endsWith(".so.zip") && !filename.contains(preferAbi)) {
                        // 非首选abi的so包，跳过
                    } else {
                        // md5 check
                        File file = new File(localDir, filename);
                        // A name that escapes localDir is counted as missing; start then rejects
                        // it with an invalid-path failure before any download is queued.
                        if (!isInsideLocalDir(file)) {
                            indices.add(i);
                            continue;
                        }
                        if (file.exists()) {
                            // 首选abi的文件存在即视为有效
                            boolean ok = true;
                            if (!filename.contains(preferAbi)) {
                                String expectedHash = hashes.getString(i);
                                String realHash = Md5Util.md5(file);
                                ok = Objects.equals(realHash, expectedHash);
                            }
                            if (ok) {
                                continue;
                            } else {
                                // A file with the wrong hash is removed so that it falls through
                                // to the cache and download checks.
                                file.delete();
                            }
                        }

                        // check cache
                        File cacheFile = new File(CoreDownloadManager.this.baseDir, hashes.getString(i));
                        if (cacheFile.exists()) {
                            continue;
                        }
                        // 文件不存在，需要下
                        indices.add(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return indices;
        }

        /**
         * url and localDir must already be set. localDir is joined to file names by plain
         * concatenation here, so it needs a trailing separator for the paths to pass
         * isInsideLocalDir.
         */
        public final void start(String manifestJson) {
            this.manifestJson = manifestJson;
            CoreDetail coreDetail = new CoreDetail(manifestJson);
            // check files
            Vector<Integer> indices;
            try {
                indices = collectMissingIndices(coreDetail);
            } catch (InputMismatchException e) {
                CoreDownloadManager.notifyFailure(CoreDownloadManager.this, url, new InputMismatchException("not find prefer abi"));
                return;
            }
            // 可以直接做, 不需要下载
            if (indices.size() == 0) {
                // Nothing is missing, so success is posted with the manifest and the downloader is
                // never called.
                handler.post(new DownloadSuccessNotifier(CoreDownloadManager.this, url, manifestJson));
                return;
            }
            // 初始化下载参数
            fileProgress = new HashMap<>();
            downloadedBytes = 0L;
            JSONArray filenameJsonArray = coreDetail.getFileNames();
            JSONArray fileHashes = coreDetail.getFileHashes();
            JSONArray extraEntries = coreDetail.getExtraEntries();
            // Example: a url of a/b/manifest.json gives a baseUrl of a/b/, and each manifest file
            // name is appended to that.
            String baseUrl = url.substring(0, url.lastIndexOf("/") + 1);
            try {
                // This first pass checks every path and totals the sizes before anything is
                // downloaded, so one bad entry fails the whole task with nothing queued.
                for (int i = 0; i < indices.size(); i++) {
                    int index = indices.get(i);
                    long fileSize = extraEntries.getLong(index);
                    // 更新下载总量
                    totalBytes += fileSize;
                    String localPath = localDir + filenameJsonArray.getString(index);
                    if (!isInsideLocalDir(new File(localPath))) {
                        CoreDownloadManager.notifyFailure(CoreDownloadManager.this, url, new InputMismatchException("invalid file path: " + filenameJsonArray.getString(index)));
                        return;
                    }
                    // 更新本地下载进度
                    fileProgress.put(localPath, 0L);
                }
                // 执行下载
                for (int i = 0; i < indices.size(); i++) {
                    int index = indices.get(i);
                    String fileUrl = baseUrl + filenameJsonArray.getString(index);
                    String localPath = localDir + filenameJsonArray.getString(index);
                    File targetFile = new File(localPath);
                    File parent = targetFile.getParentFile();
                    // Fails when there is no parent, or when the parent is missing and cannot be
                    // created.
                    if (parent == null || !parent.exists() && !parent.mkdirs()) {
                        CoreDownloadManager.notifyFailure(CoreDownloadManager.this, url, new IllegalAccessException("no permission to make dirs at cache directory!"));
                        return;
                    }
                    String hash;
                    // so.zip files are passed a null hash; every other file carries its manifest
                    // hash to the downloader.
                    if (!localPath.endsWith("so.zip")) {
                        hash = fileHashes.getString(index);
                    } else {
                        hash = null;
                    }
                    // Downloads are queued one after another, and each one's completion is
                    // reported through its DownloadCallback rather than here.
                    downloader.download("rt_core_download", fileUrl, hash, localPath, new DownloadCallback(this, fileUrl, localPath, hash));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CoreDownloadManager.notifyFailure(CoreDownloadManager.this, url, new InputMismatchException(e.getMessage()));
            } catch (NullPointerException e) {
                CoreDownloadManager.notifyFailure(CoreDownloadManager.this, url, new InputMismatchException(e.getMessage()));
            }
        }
    }

}

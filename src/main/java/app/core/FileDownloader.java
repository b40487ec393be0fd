/*
 * Fetches a named file by URL into a cache directory, reusing a matching local copy when possible
 * and otherwise starting an asynchronous download through the shared AsyncHttpClient. A download
 * is written to cacheDir under the MD5 of the URL plus ".cpk", and DownloadHandler verifies the
 * MD5 and moves the file to the requested path. Each submitted task is also recorded as a weak
 * handle under the client's context in ownerRefs, and finished entries are pruned from that list
 * on each call.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLException;

public class FileDownloader {
    public final AsyncHttpClient client;
    public final String cacheDir;

    /**
     * One client is built per downloader and reused by every download call.
     */
    public FileDownloader(String cacheDir) {
        this.cacheDir = cacheDir;
        this.client = new AsyncHttpClient();
        this.client.setFollowRedirects(true);
        this.client.setTimeout(10000);
        this.client.setTimeoutConfig(5, 1500);
        this.client.setConnectTimeout(30);
        AsyncHttpClient.registerHandler(SocketTimeoutException.class);
        AsyncHttpClient.registerHandler(SSLException.class);
    }

    /**
     * @param path 最终文件存放位置，为null保存在下载目录
     */
    public void download(
        @NonNull final String name,
        @NonNull final String url,
        @Nullable final String md5,
        @Nullable String path,
        @NonNull final CoreInstallCallback callback) {
        // An existing file at path is returned directly only when a non-empty md5 matches it.
        // Otherwise it is deleted so the download can replace it.
        if (path != null) {
            final File file = new File(path);
            if (file.exists()) {
                if (!TextUtils.isEmpty(md5) && md5.equals(Md5Util.md5(file))) {
                    callback.onSuccess(name, path);
                    return;
                }
                RuntimeUtils.deleteFileTree(file);
            }
        }
        // The cache name depends only on the URL, so repeated downloads of one URL reuse and
        // overwrite the same file.
        final File file = new File(this.cacheDir, Md5Util.md5String(url) + ".cpk");
        // With no md5 the cached file is never reused, and a fresh download starts.
        if (file.exists() && !TextUtils.isEmpty(md5) && md5.equals(Md5Util.md5ForPath(file.getAbsolutePath()))) {
            if (path == null) {
                callback.onSuccess(name, file.getAbsolutePath());
            } else {
                // 移动缓存文件到指定路径
                boolean done = file.renameTo(new File(path));
                if (!done) {
                    done = RuntimeUtils.copyDirectory(file.getAbsolutePath(), path);
                    if (!done) {
                        callback.onFailure(name, new IOException("io exception"));
                        return;
                    }
                    RuntimeUtils.deleteFileTree(file);
                }
                callback.onSuccess(name, path);
            }
            return;
        }
        AsyncHttpClient httpClient = this.client;
        HttpRequest2 responseHandler = new DownloadHandler(file, callback, name, file, md5, path);
        // Spaces in the URL are encoded as %20; a null url passes through as null.
        HttpRequest request = new HttpRequest(url == null ? null : url.replace(" ", "%20"));
        request.readTimeout = httpClient.readTimeout;
        request.followRedirects = httpClient.followRedirects;
        if (responseHandler.useSynchronousMode) {
            throw new IllegalArgumentException("Synchronous ResponseHandler used in AsyncHttpClient. You should create your response handler in a looper thread or use SyncHttpClient instead.");
        }
        List headers = request.headers.headerList;
        responseHandler.requestHeaders = (HttpHeader[]) headers.toArray(new HttpHeader[headers.size()]);
        HttpTask task = new HttpTask(httpClient, request, responseHandler);
        httpClient.executor.submit(task);
        WeakTaskRef handle = new WeakTaskRef(task);
        Object context = httpClient.context;
        List list;
        // The per-context list is looked up and created under the ownerRefs lock, so concurrent
        // callers for one context share a single list.
        synchronized (httpClient.ownerRefs) {
            list = httpClient.ownerRefs.get(context);
            if (list == null) {
                list = Collections.synchronizedList(new LinkedList<>());
                httpClient.ownerRefs.put(context, list);
            }
        }
        list.add(handle);
        // 清理已结束的请求
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (((WeakTaskRef) iterator.next()).releaseIfFinished()) {
                iterator.remove();
            }
        }
        // If the handle no longer yields the task, no tag is set. Otherwise the handler is tagged
        // with a weak reference to the name.
        HttpTask runningTask = handle.ref.get();
        if (runningTask != null) {
            HttpRequest2 taskHandler = (HttpRequest2) runningTask.callback;
            taskHandler.tag = new WeakReference<>(name);
        }
    }
}

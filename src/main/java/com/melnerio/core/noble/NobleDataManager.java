/*
 * Keeps the noble rights, resource configs and resource image directory, each in an online copy
 * set from the server and an offline copy restored from DemoCache when the single instance is
 * built. The getters prefer the online copy and fall back to the offline one, calling
 * InitialModel.get().init(true) when the online copy is missing (for the image directory, only
 * when both are missing). setOnlineConfigs stores the version and configs, then starts a ZIP
 * download. The ZIP is written to noble.zip and unpacked under a folder named by that version, and
 * success is announced as a RoomEvent on the main thread. Per-user NobleInfo comes from
 * getNobleByUidFromService, which caches successful replies by uid for the synchronous
 * getNobleByUid.
 */
package com.melnerio.core.noble;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.LongSparseArray;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnerio.core.DemoCache;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.initial.NobleResourceComponent;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Action;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;
import retrofit2.http.Headers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

import io.reactivex.schedulers.Schedulers;
import we.ApiFactory;

/**
 * Noble资源数据管理器
 */
public class NobleDataManager {

    private static final String TAG = "NobleDataManager";
    /**
     * Volatile so that the double-checked locking in get() publishes a fully constructed instance
     * to other threads.
     */
    private static volatile NobleDataManager mInstance;
    // 离线可使用的Noble权益
    private Map<String, NobleRight> mOfflineNobleRights;
    // 在线可使用的Noble权益
    private Map<String, NobleRight> mOnlineNobleRights;
    // 离线可使用的Noble资源
    private Map<String, NobleConfig> mOfflineConfigs;
    // 在线可使用的Noble资源
    private Map<String, NobleConfig> mOnlineConfigs;
    // Noble网络资源版本
    private String onlineVersion;
    // Noble本地资源版本
    private String offlineVersion;
    // 网络Noble资源图片目录
    private String onlinePicRootDir;
    // 本地Noble资源图片目录
    private String offlinePicRootDir;
    // 网络Noble资源ZIP下载的本地地址
    private File nobleRootDir, nobleZipPath, userLevelPath;
    // 按uid缓存的贵族信息
    private LongSparseArray<NobleInfo> mNobleInfoMap;
    /**
     * Set when a ZIP download starts and cleared in doFinally, so a second setOnlineConfigs call
     * made while a download is running is dropped.
     */
    private boolean isRequesting = false;

    /**
     * Builds the file paths, creates the noble folder if it is absent, and restores the offline
     * version, image directory, rights and configs from DemoCache; the online fields stay null
     * until setOnlineConfigs or setOnlineRights runs.
     */
    private NobleDataManager() {
        // 贵族资源的根文件夹路径
        nobleRootDir = new File(BasicConfig.INSTANCE.getAppContext().getFilesDir() + "/noble");
        // 贵族资源网络下载时的存储压缩包路径
        nobleZipPath = new File(nobleRootDir.getAbsolutePath() + "/noble.zip");
        // 贵族用户等级资源路径
        userLevelPath = new File(BasicConfig.INSTANCE.getAppContext().getExternalCacheDir(), "http");
        if (!nobleRootDir.exists()) {
            nobleRootDir.mkdirs();
        }
        // 从缓存中获取版本，并获取本地Noble资源图片目录
        offlineVersion = DemoCache.readNobleVersion();
        // Sets offlinePicRootDir only if a folder for the cached version was unpacked earlier;
        // otherwise it stays null and getResourcePath has nothing to fall back on.
        setPicRootDirectory(offlineVersion, false);
        // 从缓存中获取本地Noble权益和资源
        mOfflineNobleRights = DemoCache.readNobleRights();
        mOfflineConfigs = DemoCache.readNobleConfigs();
    }

    // 下载贵族资源ZIP包
    private void downloadNobleZip(String downloadUrl) {
        // An empty URL and a download already in flight both return without sending any event.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // The download, the file write and the unzip all run on an io thread, and only the Boolean
        // unzip result is handed to the main thread; the returned Disposable is discarded.
        ApiFactory.create(Api.class)
                .downloadFile(downloadUrl)
                .subscribeOn(Schedulers.io())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        isRequesting = false;
                    }
                })
                .flatMap(new Function<ResponseBody, SingleSource<Boolean>>() {
                    @Override
                    public SingleSource<Boolean> apply(ResponseBody body) throws Exception {
                        InputStream inputStream = body.byteStream();
                        if (inputStream == null) {
                            return Single.error(new Exception("下载贵族资源失败"));
                        }
                        // An old noble.zip is removed before writing; when there is none, the
                        // parent folder is created instead, because FileOutputStream fails if its
                        // directory is missing.
                        if (nobleZipPath.exists()) {
                            nobleZipPath.delete();
                        } else {
                            if (!nobleZipPath.getParentFile().exists()) {
                                nobleZipPath.getParentFile().mkdirs(); // 递归建立目录
                            }
                        }
                        try {
                            // Copies the body in 1024-byte chunks; the nested finally blocks close
                            // the file and the network stream even if a read or write throws, and
                            // that exception then fails the Single and reaches the error consumer.
                            OutputStream outputStream = new FileOutputStream(nobleZipPath);
                            try {
                                byte[] buff = new byte[1024];
                                int size;
                                while ((size = inputStream.read(buff, 0, 1024)) != -1) {
                                    outputStream.write(buff, 0, size);
                                }
                                outputStream.flush();
                            } finally {
                                outputStream.close();
                            }
                        } finally {
                            inputStream.close();
                        }
                        // The unzip result, not the download, decides whether listeners hear about
                        // it: false (no ZIP, no onlineVersion, or an extraction error) ends
                        // quietly.
                        return Single.just(unzipNobleZipFile());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        // Only a successful unzip posts a RoomEvent with event code 29 on the chat
                        // room event stream.
                        if (!result) return;
                        // 通知其他页面更新noble资源
                        IMNetEaseManager.get()
                                .getChatRoomEventObservable()
                                .onNext(new RoomEvent().setEvent(29));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the request, the write or the flatMap are only logged; the
                        // offline data stays in use.
                        Log.e(TAG, "", throwable);
                    }
                });
    }

    /**
     * The first call runs the constructor, which reads DemoCache and touches the file system, on
     * the caller's thread.
     */
    public static NobleDataManager get() {
        if (mInstance == null) {
            synchronized (NobleDataManager.class) {
                if (mInstance == null) {
                    mInstance = new NobleDataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the online configs once setOnlineConfigs has parsed some; until then it calls
     * init(true) and returns the offline map at once, which may be null.
     */
    private Map<String, NobleConfig> getUsableNobleConfig() {
        Map<String, NobleConfig> nobleConfig = null;
        if (mOnlineConfigs != null) {
            nobleConfig = mOnlineConfigs;
        } else {
            InitialModel.get().init(true);
            nobleConfig = mOfflineConfigs;
        }
        return nobleConfig;
    }

    /**
     * Same choice as for the configs, but the online rights are filled by setOnlineRights.
     */
    private Map<String, NobleRight> getUsableNobleRight() {
        Map<String, NobleRight> nobleRight = null;
        if (mOnlineNobleRights != null) {
            nobleRight = mOnlineNobleRights;
        } else {
            InitialModel.get().init(true);
            nobleRight = mOfflineNobleRights;
        }
        return nobleRight;
    }

    /**
     * Prefers the online directory set after a successful unzip, then the offline one found at
     * construction; with neither, it calls init(true) and returns null.
     */
    private String getUsableResourceRootPath() {
        String picDir = null;
        if (!TextUtils.isEmpty(onlinePicRootDir)) {
            picDir = onlinePicRootDir;
        } else if (!TextUtils.isEmpty(offlinePicRootDir)) {
            picDir = offlinePicRootDir;
        } else {
            InitialModel.get().init(true);
        }
        return picDir;
    }

    private boolean isMapEmpty(LongSparseArray<NobleInfo> map) {
        return map == null || map.size() == 0;
    }

    // 设置贵族资源图片存储目录（网络或本地）
    private void setPicRootDirectory(String version, boolean useDefault) {
        // useDefault true writes onlinePicRootDir and false writes offlinePicRootDir; an empty
        // version returns with neither changed.
        if (TextUtils.isEmpty(version) || nobleRootDir == null) {
            return;
        }
        // 该版本对应的目录
        File tmp = new File(nobleRootDir.getAbsolutePath() + "/" + version);
        // A version that was never unpacked leaves the previous directory in place.
        if (!tmp.exists()) return;
        File[] files = tmp.listFiles();
        // 图片资源目录
        File picRootDir = null;
        // Example: if version 12 unpacked into noble/12/res with files inside, the one non-empty
        // subfolder res becomes the root; if noble/12 holds several entries, noble/12 itself is
        // the root.
        if (files.length == 1 && files[0].isDirectory() && files[0].list().length > 0) {
            picRootDir = files[0];
            Log.e(TAG, "files[0]: " + files[0].getAbsolutePath());
        } else if (files.length > 1) {
            picRootDir = tmp;
            Log.e(TAG, "tmp: " + tmp.getAbsolutePath());
        }
        // Any other layout, such as an empty folder, a single file or a single empty subfolder,
        // falls back to <version>/resources, whether or not that folder exists.
        if (picRootDir == null) {
            picRootDir = new File(nobleRootDir.getAbsolutePath() + "/" + version + "/resources");
            Log.e(TAG, "default: " + picRootDir.getAbsolutePath());
        }
        if (useDefault) {
            onlinePicRootDir = picRootDir.getAbsolutePath();
        } else {
            offlinePicRootDir = picRootDir.getAbsolutePath();
        }
    }

    // 解压贵族资源ZIP包
    private boolean unzipNobleZipFile() {
        // Needs both the downloaded noble.zip and onlineVersion, which setOnlineConfigs sets
        // before starting the download; entries are unpacked under noble/<onlineVersion>.
        if (!nobleZipPath.exists() || TextUtils.isEmpty(onlineVersion)) {
            return false;
        }
        long startTime = System.currentTimeMillis();
        String path = nobleRootDir.getAbsolutePath() + "/" + onlineVersion;
        ZipInputStream zin = null;
        try {
            zin = new ZipInputStream(new FileInputStream(nobleZipPath));
            // bin buffers zin, and zin's reads stop at the end of the current entry, so each
            // output file receives only its own entry's bytes.
            BufferedInputStream bin = new BufferedInputStream(zin);
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                Log.e(TAG, "entry.getName(): " + entry.getName() + " isDir: " + entry.isDirectory());
                // 跳过解压目标目录之外的条目
                if (!new File(path, entry.getName()).getCanonicalPath()
                        .startsWith(new File(path).getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    // zip包中包含文件夹
                    File tmp = new File(path, entry.getName());

                    // A directory entry only creates its folder when a plain file with the same
                    // name must be deleted first; otherwise folders are made by the parent mkdirs
                    // of the file entries.
                    if (tmp.exists() && tmp.isFile()) {
                        // 如果有与文件夹同名的文件，则删除文件，创建文件夹
                        if (tmp.delete()) {
                            tmp.mkdirs();
                        }
                    }
                } else {
                    File tmp = new File(path, entry.getName());

                    // A missing file gets its parent folders created; an existing non-empty file
                    // is kept and its entry skipped, while an existing empty file is overwritten.
                    if (!tmp.exists()) {
                        File parent = new File(tmp.getParent());
                        parent.mkdirs();
                    } else if (tmp.exists() && tmp.isFile() && tmp.length() > 0) {
                        continue;
                    }
                    FileOutputStream out = new FileOutputStream(tmp);
                    BufferedOutputStream bos = new BufferedOutputStream(out);
                    try {
                        int count;
                        while ((count = bin.read()) != -1) {
                            bos.write(count);
                        }

                        bos.close();
                    } finally {
                        out.close();
                    }
                }
            }
            bin.close();
            zin.close();
        } catch (Exception e) {
            // Any error returns false, leaving both directory fields unchanged and whatever files
            // were already written on disk.
            Log.e(TAG, "", e);
            return false;
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (Exception ignored) {
                }
            }
        }
        long totalTime = System.currentTimeMillis() - startTime;
        Log.e(TAG, "total time: " + totalTime);
        // Only after a full pass does the online directory switch to the new version, so
        // getResourcePath returns it from then on.
        setPicRootDirectory(onlineVersion, true);
        return true;
    }

    //================================    Api Start    ================================

    private interface Api {
        @GET
        @Headers({"need_update_url:false"})
        Single<ResponseBody> downloadFile(@Url String url);

        /**
         * Returns one user's noble info wrapped in ServiceResult; getNobleByUidFromService unwraps
         * and caches it.
         */
        @GET("noble/users/get")
        Single<ServiceResult<NobleInfo>> getNobleByUid(@Query("uid") long uid);
    }

    //================================    Api End    ================================

    //================================    Interface    ================================

    /**
     * 下载网络地址的文件
     */
    public Single<ResponseBody> downloadFile(String url) {
        // Unlike downloadNobleZip, this only returns the body on the main thread; it writes
        // nothing to disk and does not touch isRequesting.
        return ApiFactory.create(Api.class)
                .downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取Noble Config资源
     */
    public Map<String, NobleConfig> getAllNobleConfig() {
        return getUsableNobleConfig();
    }

    /**
     * 获取Noble Right权益
     */
    public Map<String, NobleRight> getAllNobleRight() {
        return getUsableNobleRight();
    }

    /**
     * 获取某个用户的贵族信息
     */
    public NobleInfo getNobleByUid(String uid) {
        // An empty string gives null; a non-numeric one makes Long.valueOf throw
        // NumberFormatException.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        return getNobleByUid(Long.valueOf(uid));
    }

    public Single<NobleInfo> getNobleByUidFromService(String uid) {
        // There is no empty check here, so an empty or non-numeric uid throws
        // NumberFormatException before any request is built.
        return getNobleByUidFromService(Long.valueOf(uid));
    }

    /**
     * 获取Noble Config资源
     *
     * @param id Noble Level
     */
    public NobleConfig getNobleConfig(int id) {
        Map<String, NobleConfig> nobleConfigMap = getUsableNobleConfig();
        if (nobleConfigMap == null) {
            return null;
        }
        // Keys are level numbers as strings, so level 3 is looked up as "3".
        return nobleConfigMap.get(String.valueOf(id));
    }

    /**
     * 获取Noble等级总数
     */
    public int getNobleCounts() {
        // Counts the rights map, not the configs, so the number of levels equals the number of
        // right entries; 0 when no map is available.
        Map<String, NobleRight> nobleConfigMap = getUsableNobleRight();
        if (nobleConfigMap == null) {
            return 0;
        }
        return nobleConfigMap.size();
    }

    /**
     * 获取Noble Right权益
     *
     * @param id Noble Level
     */
    public NobleRight getNobleRight(int id) {
        Map<String, NobleRight> nobleRightMap = getUsableNobleRight();
        if (nobleRightMap == null) {
            return null;
        }
        return nobleRightMap.get(String.valueOf(id));
    }

    /**
     * 获取贵族图片加载根路径
     */
    public String getResourcePath() {
        String fileRootPath = getUsableResourceRootPath();
        // Callers get null rather than an empty string when no directory is known.
        return TextUtils.isEmpty(fileRootPath) ? null : fileRootPath;
    }

    /**
     * 获取贵族用户等级资源路径
     */
    public File getUserLevelPath() {
        // A folder named http in the app's external cache directory; it is not created here.
        return userLevelPath;
    }

    /**
     * 设置贵族配置
     */
    public void setOnlineConfigs(NobleResourceComponent component) {
        // Order matters: the version is stored before the download starts, because
        // unzipNobleZipFile names its target folder from onlineVersion and returns false without
        // it.
        if (component != null) {
            // A version of 0 leaves onlineVersion and the cached version unchanged.
            if (component.getVersion() != 0) {
                onlineVersion = String.valueOf(component.getVersion());
                DemoCache.saveNobleVersion(onlineVersion);
            }
            if (!TextUtils.isEmpty(component.getResourceConfig())) {
                // The JSON must be an object keyed by level, such as {"1": {...}}; a parse error
                // throws out of this method before the configs are cached and before any download
                // starts.
                mOnlineConfigs = new Gson().fromJson(component.getResourceConfig(), new TypeToken<Map<String, NobleConfig>>() {
                }.getType());
                DemoCache.saveNobleConfigs(component.getResourceConfig());
            }
            // downloadNobleZip checks the URL again and skips the call while another download is
            // running.
            if (!TextUtils.isEmpty(component.getZipUrl())) {
                downloadNobleZip(component.getZipUrl());
            }
        }
    }

    /**
     * 设置贵族权益
     */
    public void setOnlineRights(List<NobleRight> nobleRights) {
        // A null or empty list leaves both the online map and the cache unchanged.
        if (CollectionUtils.isEmpty(nobleRights)) {
            return;
        }
        // The map is reused across calls, so rights with the same id are replaced and ids absent
        // from the new list stay; the whole merged map is then saved as JSON.
        if (mOnlineNobleRights == null) {
            mOnlineNobleRights = new HashMap<>(nobleRights.size());
        }
        for (NobleRight nobleRight : nobleRights) {
            mOnlineNobleRights.put(String.valueOf(nobleRight.getId()), nobleRight);
        }
        DemoCache.saveNobleRights(new Gson().toJson(mOnlineNobleRights));
    }

    /**
     * 根据用户id请求贵族信息
     *
     * @param uid 查询的用户uid
     * @return NobleInfo
     */
    public Single<NobleInfo> getNobleByUidFromService(long uid) {
        // The request and the caching run on an io thread and the result arrives on the main
        // thread; nothing is sent until someone subscribes.
        return ApiFactory.create(Api.class)
                .getNobleByUid(uid)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ServiceResult<NobleInfo>, NobleInfo>() {
                    @Override
                    public NobleInfo apply(ServiceResult<NobleInfo> response) throws Exception {
                        // Only a successful response with data is cached by uid; otherwise nothing
                        // is stored. One without data gives an empty NobleInfo, a failed one an error.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            NobleInfo nobleInfo = response.getData();
                            // Locks on the manager, as getNobleByUid does, since the map is
                            // written here on an io thread and read on callers' threads.
                            synchronized (NobleDataManager.this) {
                                if (mNobleInfoMap == null) {
                                    mNobleInfoMap = new LongSparseArray<>();
                                }
                                mNobleInfoMap.put(uid, nobleInfo);
                            }
                            return nobleInfo;
                        }
                        if (response != null && response.isSuccess()) return new NobleInfo();
                        // A null response also reaches this throw.
                        throw new Exception(RxHelper.getValidMessage(response));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads only the cache filled by getNobleByUidFromService; a uid that was never fetched, or
     * whose reply was empty or failed, gives null.
     */
    public NobleInfo getNobleByUid(long uid) {
        synchronized (this) {
            if (!isMapEmpty(mNobleInfoMap)) {
                return mNobleInfoMap.get(uid);
            }
        }
        return null;
    }

    //================================    Interface End    ================================
}

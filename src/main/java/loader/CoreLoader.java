/*
 * Loads the game engine core for the LoadCore stage. load() checks extras and the per-ABI core
 * URLs in SdkHolder.config, then reads the installed-core record from coreManager's preferences.
 * It passes the outcome to a check lambda, which either reports the existing core or picks a URL
 * by device ABI, resets the download directory and enqueues an OkHttp download through a wrapper
 * built around coreDownloadListener. The stopped flag is set by stop() and cleared by load(), and
 * the lambda and listener read it so nothing is reported after a stop. Every report casts callback
 * to LoaderEvents.StageCallback, so the callback given must implement it.
 */
package loader;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import base.Utils;
import base.app.game.fsm.loading.stage.model.LoadStage;

import com.sud.mgp.R;

import config.GameConfig;

import download.CoreDownloadCallback;
import download.CoreDownloadWrapper;
import download.CoreDownloader;
import download.CoreManager;
import download.DownloadFactory;
import download.GameCoreInfo;

import com.melnerio.core.utils.LogUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkHolder;

import tech.sud.mgp.core.GameInfo;

public class CoreLoader implements GameLoader {
    public static final String TAG = "SudMGP " + CoreLoader.class.getSimpleName();

    /**
     * Created once by the factory; supplies the downloader, the core and download directories, the
     * preferences store and the file-size check used below.
     */
    public final CoreManager coreManager;
    public final Context context;

    public final GameLoader.Callback callback;
    public GameInfo gameInfo;

    /**
     * Only silences reports: stop() neither cancels the enqueued call nor deletes files, so a
     * running download keeps going while its events are dropped.
     */
    public boolean stopped = false;

    @Override
    public void stop() {
        stopped = true;
    }

    public final CoreManager.InstallListener coreInstallListener = new CoreManager.InstallListener() {};

    @Override
    public void load(GameInfo gameInfo, Bundle extras) {
        this.stopped = false;
        this.gameInfo = gameInfo;

        // Only whether extras is null matters, and its contents are never read here. Code 0
        // separates this error from the -1 used for a missing configuration.
        if (extras == null) {
            ((LoaderEvents.StageCallback) callback).onError(LoadStage.LoadCore, 0, "Bundle params cannot be null");
            return;
        }

        GameConfig.CpuUrls cpuUrls = null;

        final GameConfig config = SdkHolder.config;
        if (config != null) {
            final GameConfig.SdkConfig sdkConfig = config.sdkConfig;
            if (sdkConfig != null) {
                cpuUrls = sdkConfig.cpuUrls;
            }
        }

        // The arm64-v8a URL must exist because it is the fallback when no ABI matches, and version
        // is what the installed record is compared against.
        if (cpuUrls == null || TextUtils.isEmpty(cpuUrls.arm64V8aUrl) || TextUtils.isEmpty(cpuUrls.version) || TextUtils.isEmpty(cpuUrls.key)) {
            String msg = "sdkEtCfg url_arm64_v8a version key cannot be empty";
            ((LoaderEvents.StageCallback) callback).onError(LoadStage.LoadCore, -1, msg);
            return;
        }

        // Effectively final copy so the lambda can capture the URLs, since cpuUrls is reassigned
        // above.
        final GameConfig.CpuUrls urls = cpuUrls;
        // Called synchronously at the end of load() with the result of the installed check.
        CoreManager.CheckCallback checkCallback = (isInstalled, etCorePath) -> {

            LogUtils.info(TAG, "isCoreInstalled isInstalled=" + isInstalled);

            if (stopped) {
                return;
            }
            if (isInstalled) {
                this.gameInfo.etCorePath = etCorePath;
                ((LoaderEvents.StageCallback) callback).onSuccess(LoadStage.LoadCore);
                return;
            }

            // 按设备 CPU 架构选择内核下载地址，都不匹配时使用 arm64-v8a
            String downloadUrl = null;
            String cpuType = null;
            // CPU_ABI is tried first, CPU_ABI2 only when that gave null, then arm64-v8a. Example:
            // CPU_ABI x86_64 with x86_64Url null falls to CPU_ABI2, which selects x86Url if it is
            // x86. With x86_64Url empty instead, CPU_ABI2 is skipped and the empty check below
            // picks arm64.
            if (Build.CPU_ABI.equals("armeabi-v7a")) {
                cpuType = Build.CPU_ABI;
                downloadUrl = urls.armeabiV7aUrl;
            } else if (Build.CPU_ABI.equals("arm64-v8a")) {
                cpuType = Build.CPU_ABI;
                downloadUrl = urls.arm64V8aUrl;
            } else if (Build.CPU_ABI.equals("x86")) {
                cpuType = Build.CPU_ABI;
                downloadUrl = urls.x86Url;
            } else if (Build.CPU_ABI.equals("x86_64")) {
                cpuType = Build.CPU_ABI;
                downloadUrl = urls.x86_64Url;
            }
            if (downloadUrl == null) {
                if (Build.CPU_ABI2.equals("armeabi-v7a")) {
                    cpuType = Build.CPU_ABI2;
                    downloadUrl = urls.armeabiV7aUrl;
                } else if (Build.CPU_ABI2.equals("arm64-v8a")) {
                    cpuType = Build.CPU_ABI2;
                    downloadUrl = urls.arm64V8aUrl;
                } else if (Build.CPU_ABI2.equals("x86")) {
                    cpuType = Build.CPU_ABI2;
                    downloadUrl = urls.x86Url;
                } else if (Build.CPU_ABI2.equals("x86_64")) {
                    cpuType = Build.CPU_ABI2;
                    downloadUrl = urls.x86_64Url;
                }
            }
            // Catches both no match and an empty configured URL; cpuType is reset so it names the
            // ABI whose URL is actually downloaded.
            if (TextUtils.isEmpty(downloadUrl)) {
                cpuType = "arm64-v8a";
                downloadUrl = urls.arm64V8aUrl;
            }

            // 下载内核
            String fileName = Utils.hashString(downloadUrl) + ".zip";
            // The zip name comes from hashing the download URL, so a changed URL gives a new file
            // name; version and that name are handed to the wrapper along with coreManager.
            GameCoreInfo coreInfo = new GameCoreInfo();
            coreInfo.version = urls.version;
            coreInfo.fNameMd5 = fileName;
            CoreDownloader downloader = coreManager.downloader;
            String coreDir = coreManager.coreDir;
            String downloadDir = coreManager.downloadDir;
            CoreDownloadWrapper downloadListener = new CoreDownloadWrapper(coreManager, coreDownloadListener, coreInfo);
            // Cancels a download left from an earlier load so only the newest call stays active.
            Call call = downloader.call;
            if (call != null) {
                call.cancel();
                downloader.call = null;
            }
            // downloadDir is emptied so no partial zip from an earlier attempt remains; coreDir is
            // recreated because the not-installed path deleted it just before calling this lambda.
            Utils.deleteDir(downloadDir);
            Utils.createDir(coreDir);
            Utils.createDir(downloadDir);
            downloadListener.onDownloadStart();
            (downloader.call = new OkHttpClient().newCall(new Request.Builder().url(downloadUrl).build()))
                    .enqueue(new CoreDownloadCallback(downloader, downloadListener, downloadDir, fileName, cpuType, coreDir));
        };

        // 读取已安装的内核信息
        String version = urls.version;
        GameCoreInfo installedInfo = null;
        // An empty default means no record. Any record present must hold all six fields, since
        // getString and getInt throw on a missing or mistyped key.
        String coreInfoJson = coreManager.storage.preferences.getString("ert_game_core_info", "");
        if (coreInfoJson != null && !coreInfoJson.isEmpty()) {
            try {
                JSONObject object = new JSONObject(coreInfoJson);
                GameCoreInfo info = new GameCoreInfo();
                info.version = object.getString("version");
                info.url = object.getString("url");
                info.fNameMd5 = object.getString("fNameMd5");
                info.fTotalSize = object.getInt("fTotalSize");
                info.fTotalSizeEgretDexJar = object.getInt("fTotalSizeEgretDexJar");
                info.fTotalSizeLibEgretSo = object.getInt("fTotalSizeLibEgretSo");
                installedInfo = info;
            } catch (JSONException e) {
                // 解析失败时视为未安装
            }
        }
        if (installedInfo != null) {
            LogUtils.info(CoreManager.TAG, "isCoreInstalled gameCoreInfo != null");
            if (version != null && !version.isEmpty()) {
                // A stored version different from the configured one falls through to deleting the
                // core and downloading again, even if both files are intact.
                if (installedInfo.version != null && installedInfo.version.equals(version)) {
                    // 版本一致且内核文件完整时视为已安装
                    boolean isOk1 = coreManager.checkFileSize(coreManager.coreDir, "egret-dex.jar", installedInfo.fTotalSizeEgretDexJar);
                    boolean isOk2 = coreManager.checkFileSize(coreManager.coreDir, "libegret.so", installedInfo.fTotalSizeLibEgretSo);
                    LogUtils.info(CoreManager.TAG, "isCoreInstalled isOK1=" + isOk1 + "  isOk2=" + isOk2);
                    if (isOk1 && isOk2) {
                        checkCallback.onResult(true, coreManager.coreDir);
                        return;
                    }
                }
            }
        }
        // Any failed check deletes the whole core directory before reporting not installed, so the
        // new core starts from an empty coreDir.
        Utils.deleteDir(coreManager.coreDir);
        checkCallback.onResult(false, "");
    }

    public CoreLoader(Context context, DownloadFactory factory, GameLoader.Callback callback) {
        this.context = context;
        this.callback = callback;
        this.coreManager = factory.createCoreManager();
    }


    /**
     * Receives download events through the wrapper; each handler except onDownloadInfo forwards to
     * the callback only while not stopped.
     */
    public CoreManager.DownloadListener coreDownloadListener = new CoreManager.DownloadListener() {
        @Override
        public void onDownloadInfo(long total) {
            LogUtils.info(TAG, "CoreDownloadListener.onDownloadInfo");

        }

        @Override
        public void onDownloadStart() {
            LogUtils.info(TAG, "CoreDownloadListener.onDownloadStart");
            if (!stopped) {
                ((LoaderEvents.StageCallback) callback).onMessage(context.getString(R.string.fsm_mgp_game_loading_stage_load_core_download_start));
            }
        }

        @Override
        public void onDownloadSuccess(String etCorePath, long progress, long max) {
            LogUtils.debug(TAG, "CoreDownloadListener.onSuccess");
            if (!stopped) {
                ((LoaderEvents.StageCallback) callback).onMessage(context.getString(R.string.fsm_mgp_game_loading_stage_load_core_download_finish));
                gameInfo.etCorePath = etCorePath;

                // 安装内核
                LogUtils.debug(TAG, "core install progress: " + 100.0F);
                LogUtils.info(TAG, "core install success");
                if (!stopped) {
                    gameInfo.etCorePath = etCorePath;
                    ((LoaderEvents.StageCallback) callback).onSuccess(LoadStage.LoadCore);
                }
            }
        }

        @Override
        public void onDownloadProgress(long progress, long max) {
            LogUtils.debug(TAG, "CoreDownloadListener.onDownloadProgress " + progress + "/" + max);
            if (!stopped) {
                ((LoaderEvents.StageCallback) callback).onProgress(LoadStage.LoadCore, progress, max);
            }
        }

        @Override
        public void onDownloadFailure(Throwable t) {
            LogUtils.logger.log(Log.ERROR, TAG, "CoreDownloadListener.onFailure:", t);
            if (!stopped) {
                ((LoaderEvents.StageCallback) callback).onMessage(context.getString(R.string.fsm_mgp_game_loading_stage_load_core_download_fail));
                ((LoaderEvents.StageCallback) callback).onError(LoadStage.LoadCore, -1, t.toString());
            }
        }
    };
}

/*
 * Handles the LoadPackage stage. load() reports success at once when extras carry the
 * _game_installed flag. Otherwise it names the package by hashing gameInfo.eUrl, cancels any
 * earlier call and enqueues an OkHttp download into packageDir through a wrapper built around
 * packageDownloadListener. That listener relays messages and progress, and on success it stores
 * the package path on gameInfo and reports LoadPackage success. There is no stopped flag and
 * stop() does nothing, so events keep reaching the callback after a stop. All reports cast
 * callback to LoaderEvents.StageCallback.
 */
package loader;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import base.Utils;
import base.app.game.fsm.loading.stage.model.LoadStage;

import com.sud.mgp.R;

import download.DownloadFactory;
import download.PackageDownloadCallback;
import download.PackageDownloadTask;
import download.PackageDownloadWrapper;
import download.PackageDownloader;
import download.PackageManager;

import com.melnerio.core.utils.LogUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import tech.sud.mgp.core.GameInfo;

public class PackageLoader implements GameLoader {
    public static final String TAG = "SudMGP " + PackageLoader.class.getSimpleName();

    /**
     * Must implement LoaderEvents.StageCallback at run time; otherwise the first report throws
     * ClassCastException.
     */
    public final GameLoader.Callback callback;

    public Context context;
    /**
     * Replaced by each load; the success handler writes etGamePath into whichever object is
     * current at that moment.
     */
    public GameInfo gameInfo;

    public final PackageManager packageManager;

    public final PackageManager.DownloadListener packageDownloadListener = new PackageManager.DownloadListener() {
        @Override
        public void onDownloadStart() {
            LogUtils.info(TAG, "PackageDownloadListener.onDownloadStart");
            ((LoaderEvents.StageCallback) callback).onMessage(context.getString(R.string.fsm_mgp_game_loading_stage_loadPackage_game_package_download_start));
        }

        @Override
        public void onDownloadInfo(long fSize) {
        }

        @Override
        public void onDownloadSuccess(String etGamePath) {
            LogUtils.debug(TAG, "PackageDownloadListener.onSuccess");
            ((LoaderEvents.StageCallback) callback).onMessage(context.getString(R.string.fsm_mgp_game_loading_stage_loadPackage_game_package_download_finish));

            // The path is stored before the success report, so the owner can read it when
            // LoadPackage completes. The install messages then follow back to back, with success
            // right after them.
            gameInfo.etGamePath = etGamePath;
            Bundle bundle = new Bundle();
            bundle.putString("ert_package_path", gameInfo.etGamePath);
            bundle.putString("ert_package_hash", gameInfo.hash);
            bundle.putString("ert_package_game_id", gameInfo.appID);
            bundle.putString("ert_package_version", gameInfo.version);
            bundle.putString("ert_package_extra", gameInfo.name);
            bundle.putBoolean("ert_package_merge", false);
            bundle.putBoolean("ert_package_delete_cpk", true);

            // 安装游戏包
            LogUtils.info(TAG, "PackageInstallListener.onInstallStart");
            ((LoaderEvents.StageCallback) callback).onMessage(context.getString(R.string.fsm_mgp_game_loading_stage_loadPackage_install_game_package_start));
            ((LoaderEvents.StageCallback) callback).onMessage(context.getString(R.string.fsm_mgp_game_loading_stage_loadPackage_install_game_package_downloading));
            LogUtils.info(TAG, "PackageInstallListener.onSuccess");
            ((LoaderEvents.StageCallback) callback).onMessage(context.getString(R.string.fsm_mgp_game_loading_stage_loadPackage_install_game_package_download_finish));
            ((LoaderEvents.StageCallback) callback).onSuccess(LoadStage.LoadPackage);
        }

        @Override
        public void onDownloadProgress(long progress, long max) {
            LogUtils.debug(TAG, "PackageDownloadListener.onDownloadProgress " + progress + "/" + max);

            ((LoaderEvents.StageCallback) callback).onProgress(LoadStage.LoadPackage, progress, max);
        }

        @Override
        public void onDownloadFailure(Throwable t) {
            LogUtils.logger.log(Log.ERROR, TAG, "PackageDownloadListener.onFailure:", t);
            ((LoaderEvents.StageCallback) callback).onMessage(context.getString(R.string.fsm_mgp_game_loading_stage_loadPackage_game_package_download_fail));
            ((LoaderEvents.StageCallback) callback).onError(LoadStage.LoadPackage, -1, t.toString());
        }
    };

    public final PackageManager.InstallListener packageInstallListener = new PackageManager.InstallListener() {};

    public PackageLoader(Context context, DownloadFactory factory, GameLoader.Callback callback) {
        this.context = context;
        this.packageManager = factory.createPackageManager();
        this.callback = callback;
    }

    /**
     * Does nothing: an enqueued package download is neither cancelled nor silenced.
     */
    @Override
    public void stop() {
    }

    @Override
    public void load(GameInfo gameInfo, Bundle extras) {
        this.gameInfo = gameInfo;

        // False when extras is null or lacks the key, since getBoolean defaults to false, so the
        // package is downloaded.
        boolean installState = extras != null && extras.getBoolean("_game_installed");

        if (installState) {
            ((LoaderEvents.StageCallback) callback).onSuccess(LoadStage.LoadPackage);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ert_package_url", gameInfo.url);
        bundle.putString("ert_package_hash", gameInfo.hash);

        // 下载游戏包
        String fileName = Utils.hashString(gameInfo.eUrl) + ".rpk";
        // The task carries mgId, version and the .rpk file name derived from hashing eUrl, and is
        // handed to the wrapper with packageManager.
        PackageDownloadTask task = new PackageDownloadTask();
        task.mgId = gameInfo.mgId;
        task.version = gameInfo.version;
        task.fileName = fileName;
        LogUtils.info(PackageManager.TAG, "downloadPackage");
        PackageDownloader downloader = packageManager.downloader;
        String packageDir = packageManager.packageDir;
        PackageDownloadWrapper downloadListener = new PackageDownloadWrapper(packageManager, packageDownloadListener, task);
        // Cancels a call left by an earlier load so only the newest download stays active.
        Call call = downloader.call;
        if (call != null) {
            call.cancel();
            downloader.call = null;
        }
        // Unlike the core download directory, packageDir is only created, not emptied, so earlier
        // files stay.
        Utils.createDir(packageDir);
        // The start event precedes the request, and the new call is kept in downloader.call so the
        // next load can cancel it.
        downloadListener.onDownloadStart();
        (downloader.call = new OkHttpClient().newCall(new Request.Builder().url(gameInfo.eUrl).build()))
                .enqueue(new PackageDownloadCallback(downloader, downloadListener, packageDir, fileName));
    }
}

/*
 * Wraps the caller's DownloadListener and forwards every event. Along the way it fills coreInfo:
 * the total size arrives with onDownloadInfo, and the sizes of the two unpacked core files are
 * read on success. The record is stored as JSON under "ert_game_core_info" in the CoreManager
 * preferences before success is passed on. A JSON error is logged and does not stop the success
 * callback.
 */
package download;

import com.melnerio.core.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Passes the core download's events on; on success it first records the installed core (version
 * and file sizes) in the core manager's preferences, where the loader checks it next time.
 */
public class CoreDownloadWrapper implements CoreManager.DownloadListener {
    private final CoreManager coreManager;
    private final CoreManager.DownloadListener listener;
    private final GameCoreInfo coreInfo;

    public CoreDownloadWrapper(CoreManager coreManager, CoreManager.DownloadListener listener, GameCoreInfo coreInfo) {
        this.coreManager = coreManager;
        this.listener = listener;
        this.coreInfo = coreInfo;
    }

    @Override
    public void onDownloadInfo(long total) {
        // The long total is cast to int before it is stored. A total of -1 (unknown length) is
        // stored as -1.
        coreInfo.fTotalSize = (int) total;
        listener.onDownloadInfo(total);
    }

    @Override
    public void onDownloadStart() {
        listener.onDownloadStart();
    }

    @Override
    public void onDownloadProgress(long progress, long max) {
        listener.onDownloadProgress(progress, max);
    }

    @Override
    public void onDownloadSuccess(String etCorePath, long progress, long max) {
        // File.length gives 0 for a missing file, so an absent file is recorded with size 0.
        coreInfo.fTotalSizeEgretDexJar = (int) new File(etCorePath, "egret-dex.jar").length();
        coreInfo.fTotalSizeLibEgretSo = (int) new File(etCorePath, "libegret.so").length();
        try {
            // A null url is stored as an empty string.
            JSONObject json = new JSONObject()
                    .put("version", coreInfo.version)
                    .put("url", coreInfo.url == null ? "" : coreInfo.url)
                    .put("fNameMd5", coreInfo.fNameMd5)
                    .put("fTotalSize", coreInfo.fTotalSize)
                    .put("fTotalSizeEgretDexJar", coreInfo.fTotalSizeEgretDexJar)
                    .put("fTotalSizeLibEgretSo", coreInfo.fTotalSizeLibEgretSo);
            // apply writes in the background, so the record may not be on disk yet when the
            // listener hears of success.
            coreManager.storage.preferences.edit().putString("ert_game_core_info", json.toString()).apply();
        } catch (JSONException e) {
            // The error is only logged; the caller still gets success, without the stored record.
            LogUtils.error(CoreManager.TAG, "core info not saved", e);
        }
        listener.onDownloadSuccess(etCorePath, progress, max);
    }

    @Override
    public void onDownloadFailure(Throwable t) {
        listener.onDownloadFailure(t);
    }
}

/*
 * Runs the in-app upgrade as a process-wide singleton: checkUpgrade asks the server for the newest
 * version and caches it, and downloadNewVersion, which needs that cache, queues a download of its
 * link into the public Downloads directory. Progress and outcome reach the caller only through the
 * DownLoadListener stored at download time, fed by the serial queue's listener. When a finished
 * file's MD5 matches the cached record, the listener is told and the package installer is opened.
 * The downloadTask field acts as the busy flag: set when a download is queued, cleared in taskEnd.
 */
package com.melnerio.core.upgrade.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.upgrade.bean.NewestVersionInfo;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.config.BasicConfig;

import io.reactivex.functions.Function;

import retrofit2.http.GET;

import app.core.Md5Util;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import download2.DownloadSerialQueue;

import we.ApiFactory;

public class UpgradeModel extends BaseModel implements IUpgradeModel {

    private static final String TAG = "UpgradeModel";

    /**
     * Double-checked locking: volatile ensures a thread that sees a non-null model also sees a
     * fully constructed instance.
     */
    private static volatile IUpgradeModel model;
    private final Api api;

    private boolean isDownloading = false;// 是否正在下载过程中
    private boolean hasShowDialog = false;// 是否已经显示过升级弹窗
    /**
     * Non-null from the moment a download is queued until taskEnd runs for it; downloadNewVersion
     * refuses to start while it is set.
     */
    private com.liulishuo.okdownload.DownloadTask downloadTask;
    private NewestVersionInfo newestVersionInfo;
    /**
     * Set to null after its single onComplete or onError.
     */
    private DownLoadListener downLoadListener;

    private UpgradeModel() {
        api = ApiFactory.create(Api.class);
    }

    public static IUpgradeModel get() {
        if (model == null) {
            synchronized (UpgradeModel.class) {
                if (model == null) {
                    model = new UpgradeModel();
                }
            }
        }
        return model;
    }

    /**
     * 从 Downloads 目录下安装最新版本的APP
     *
     * @param downloadedApk 下载最新版本的 APK 文件
     */
    private void installApp(File downloadedApk) {
        // Exceptions from building the Uri or starting the installer are printed and swallowed;
        // onComplete has already been delivered by then.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Required because the activity is started from the application context rather than an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(getContext(),
                        getContext().getPackageName() + ".fileprovider",
                        downloadedApk);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                uri = Uri.fromFile(downloadedApk);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }
            BasicConfig.INSTANCE.getAppContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Single<NewestVersionInfo> checkUpgrade() {
        return api.loadNewestVersion()
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<NewestVersionInfo>, SingleSource<NewestVersionInfo>>() {
                    @Override
                    public SingleSource<NewestVersionInfo> apply(ServiceResult<NewestVersionInfo> loginResultServiceResult) throws Exception {
                        // Three outcomes: success with no data means the app is current and
                        // becomes the error "already the newest version"; success with data is
                        // cached in newestVersionInfo and emitted; any failure becomes an error
                        // carrying the server's message.
                        if (loginResultServiceResult.isSuccess() && loginResultServiceResult.getData() == null) {
                            return Single.error(new Throwable("已是最新版本"));
                        }
                        if (loginResultServiceResult.isSuccess() && loginResultServiceResult.getData() != null) {
                            newestVersionInfo = loginResultServiceResult.getData();
                            return Single.just(loginResultServiceResult.getData());
                        } else {
                            return Single.error(new Throwable(loginResultServiceResult.getMessage()));
                        }
                    }
                });
    }

    @Override
    public Single<String> downloadNewVersion(DownLoadListener dataListener) {
        // checkUpgrade must have succeeded first; with no cached record or an empty link the call
        // fails at once.
        if (newestVersionInfo == null || TextUtils.isEmpty(newestVersionInfo.getUpdateDownloadLink())) {
            return Single.error(new Throwable("没有新版本下载信息"));
        }
        // One download at a time: a second call while a task exists fails instead of queuing a
        // duplicate.
        if (downloadTask != null) {
            return Single.error(new Throwable("正在下载中..."));
        }
        downLoadListener = dataListener;
        // The file is named from the server response, progress callbacks come at least 100 ms
        // apart, an already completed file is downloaded again, and callbacks arrive on the UI
        // thread.
        downloadTask = new com.liulishuo.okdownload.DownloadTask.Builder(newestVersionInfo.getUpdateDownloadLink(), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
                .setFilenameFromResponse(true)
                .setMinIntervalMillisCallbackProcess(100)
                .setPassIfAlreadyCompleted(false)
                .setAutoCallbackToUIThread(true)
                .build();
        serialQueue.enqueue(downloadTask);
        // The Single only acknowledges queuing; start, progress and the result arrive through
        // dataListener.
        return Single.just("下载中...");
    }

    @Override
    public boolean isDownloading() {
        if (downloadTask == null) {
            return false;
        } else {
            // A task can exist after queuing but before the queue starts it; only a non-zero
            // current task id of the serial queue counts as downloading.
            return serialQueue.getCurrentTaskId() != 0;
        }
    }

    @Override
    public boolean isHasShowDialog() {
        return hasShowDialog;
    }

    @Override
    public void setHasShowDialog(boolean hasShowDialog) {
        this.hasShowDialog = hasShowDialog;
    }

    @Override
    public void stopDownload() {
        if (downloadTask != null) {
            // downloadTask is not cleared here; only taskEnd clears it.
            downloadTask.cancel();
        }
    }

    //初始化串行对象
    private DownloadSerialQueue serialQueue = new DownloadSerialQueue(new com.liulishuo.okdownload.core.listener.DownloadListener1() {
        @Override
        public void taskStart(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener1Assist.Listener1Model model) {
            Log.e(TAG, "taskStart() called with: task = [" + task + "], model = [" + model + "]");
            // Only the task this model started is reported; other tasks run by the queue are
            // ignored.
            if (task.getId() != downloadTask.getId()) {
                return;
            }
            if (downLoadListener == null)
                return;
            downLoadListener.onStart();
        }

        @Override
        public void connected(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            Log.e(TAG, "connected() called with: task = [" + task + "], blockCount = [" + blockCount + "], currentOffset = [" + currentOffset + "], totalLength = [" + totalLength + "]");

        }

        @Override
        public void progress(@NonNull com.liulishuo.okdownload.DownloadTask task, long currentOffset, long totalLength) {
            Log.e(TAG, "progress() called with: task = [" + task + "], currentOffset = [" + currentOffset + "], totalLength = [" + totalLength + "]");
            if (task.getId() != downloadTask.getId()) {
                return;
            }
            if (downLoadListener == null)
                return;
            downLoadListener.onProgress(currentOffset, totalLength);
        }

        @Override
        public void retry(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull ResumeFailedCause cause) {
            Log.e(TAG, "retry() called with: task = [" + task + "], cause = [" + cause + "]");
        }

        @Override
        public void taskEnd(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener1Assist.Listener1Model model) {
            Log.e(TAG, "taskEnd() called with: task = [" + task + "], cause = [" + cause + "], realCause = [" + realCause + "], model = [" + model + "]");
            if (task.getId() != downloadTask.getId()) {
                return;
            }
            // Cleared first, so a new download can be requested even when no listener is attached
            // or the checks below fail.
            downloadTask = null;
            if (downLoadListener == null)
                return;
            if (cause == EndCause.COMPLETED) {
                try {
                    // The computed hash must equal updateFileMd5 exactly, letter case included,
                    // before onComplete fires and installation starts.
                    if (Objects.equals(Md5Util.md5(task.getFile()), newestVersionInfo.getUpdateFileMd5())) {
                        downLoadListener.onComplete(task.getFile());
                        installApp(task.getFile());
                    } else {
                        downLoadListener.onError("MD5验证不通过");
                    }
                    downLoadListener = null;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    downLoadListener.onError(e.getMessage());
                    downLoadListener = null;
                }

            } else if (realCause != null) {
                downLoadListener.onError("下载失败");
                downLoadListener = null;
            } else {
                downLoadListener.onError("下载失败");
                downLoadListener = null;
            }
        }
    });

    /**
     * Callbacks for one download: onStart, any number of onProgress, then onComplete or onError.
     */
    public interface DownLoadListener {
        void onStart();

        void onProgress(long currentOffset, long totalLength);

        void onComplete(File apkFile);

        void onError(String message);
    }

    private interface Api {
        /**
         * The response is wrapped in ServiceResult, whose success flag and data decide the outcome
         * in checkUpgrade.
         */
        @GET("/version/getNewestVersion")
        Single<ServiceResult<NewestVersionInfo>> loadNewestVersion();
    }
}

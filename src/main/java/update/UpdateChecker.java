/*
 * Checks for a newer app version through the shared upgrade model and runs the dialogs around it.
 * check stops early on the model's shown-dialog and downloading flags, then subscribes to the
 * check; a force or recommend status shows the offer dialog. That dialog's positive button calls
 * download, which opens a progress dialog the user can't cancel. download then turns each download
 * callback into a DownloadState and passes it to render.
 */
package update;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.melnerio.app.R;
import com.melnerio.core.upgrade.bean.NewestVersionInfo;
import com.melnerio.core.upgrade.model.IUpgradeModel;
import com.melnerio.core.upgrade.model.UpgradeModel;
import com.melnerio.library.utils.ToastUtils;

import java.io.File;

import app.update.DownloadState;

/**
 * The app upgrade prompt. A forced or recommended newer version is offered in a dialog (a forced
 * one cannot be put off); updating downloads the package with its progress shown, and the model
 * installs it once its checksum matches. A manual check reports why nothing is offered; the
 * automatic one offers a version at most once per run.
 */
public final class UpdateChecker {

    private UpdateChecker() {
    }

    public static void check(Activity activity, boolean manual) {
        IUpgradeModel model = UpgradeModel.get();
        // An automatic check stops once the model records a shown dialog. A manual check ignores
        // that flag.
        if (!manual && model.isHasShowDialog()) return;
        if (model.isDownloading()) {
            if (manual) ToastUtils.show(R.string.update_downloading);
            return;
        }
        model.checkUpgrade().subscribe((info, throwable) -> {
            // The result can arrive after the screen has started closing. In that case no toast or
            // dialog is built for it.
            if (activity.isFinishing()) return;
            if (throwable != null) {
                if (manual) ToastUtils.show(throwable.getMessage());
                return;
            }
            int status = info.getUpdateStatus();
            if (status != NewestVersionInfo.STATUS_FORCE_UPDATE && status != NewestVersionInfo.STATUS_RECOMMEND_UPDATE) {
                if (manual) ToastUtils.show(R.string.update_latest);
                return;
            }
            // The flag is set before the dialog is shown, so an automatic check started later
            // won't offer the update again, even if this dialog is put off.
            model.setHasShowDialog(true);
            boolean force = status == NewestVersionInfo.STATUS_FORCE_UPDATE;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.update_title, info.getUpdateVersion()))
                    .setMessage(info.getUpdateVersionDesc())
                    .setCancelable(!force)
                    .setPositiveButton(R.string.update_now, (dialog, which) -> download(activity, model));
            // A forced update gets no "later" button and can't be cancelled, which leaves only the
            // update button.
            if (!force) {
                builder.setNegativeButton(R.string.update_later, null);
            }
            builder.show();
        });
    }

    private static void download(Activity activity, IUpgradeModel model) {
        // The placeholder message makes the dialog lay out its message area from the start, so the
        // percentages that render sets later have a place to show.
        AlertDialog progress = new AlertDialog.Builder(activity)
                .setTitle(R.string.update_downloading)
                .setMessage(" ")
                .setCancelable(false)
                .show();
        model.downloadNewVersion(new UpgradeModel.DownLoadListener() {
            @Override
            public void onStart() {
                render(activity, progress, DownloadState.Idle.INSTANCE);
            }

            @Override
            public void onProgress(long currentOffset, long totalLength) {
                // Both lengths are turned into KiB before the int cast, so large files still fit
                // in an int. Example: 5,242,880 of 10,485,760 bytes becomes progress 5120 of max
                // 10240.
                render(activity, progress, new DownloadState.Downloading((int) (totalLength / 1024), (int) (currentOffset / 1024)));
            }

            @Override
            public void onComplete(File apkFile) {
                render(activity, progress, new DownloadState.ReadyToInstall(apkFile));
            }

            @Override
            public void onError(String message) {
                render(activity, progress, new DownloadState.Error(new Throwable(message)));
            }
        }).subscribe((message, throwable) -> {
            // Only an error in the download stream is rendered here. The other outcomes are
            // handled by the listener callbacks.
            if (throwable != null) {
                render(activity, progress, new DownloadState.Error(throwable));
            }
        });
    }

    private static void render(Activity activity, AlertDialog progress, DownloadState state) {
        if (state instanceof DownloadState.Downloading) {
            DownloadState.Downloading downloading = (DownloadState.Downloading) state;
            // A max of 0 or less (total unknown) shows 0 percent instead of dividing by zero.
            // Multiplying before dividing keeps the integer precision. Example: 5120 * 100 / 10240
            // = 50.
            int percent = downloading.getMax() <= 0 ? 0 : downloading.getProgress() * 100 / downloading.getMax();
            progress.setMessage(activity.getString(R.string.update_progress, percent));
        } else if (state instanceof DownloadState.ReadyToInstall) {
            // ReadyToInstall only closes the progress dialog. Idle matches no branch and changes
            // nothing.
            progress.dismiss();
        } else if (state instanceof DownloadState.Error) {
            progress.dismiss();
            ToastUtils.show(((DownloadState.Error) state).getE().getMessage());
        }
    }
}

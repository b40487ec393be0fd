/*
 * Contract for the upgrade flow: check for a newer version, download it with progress callbacks,
 * stop it, and track download and dialog state.
 */
package com.melnerio.core.upgrade.model;

import io.reactivex.Single;

import com.melnerio.core.upgrade.bean.NewestVersionInfo;

public interface IUpgradeModel {
    Single<NewestVersionInfo> checkUpgrade();

    Single<String> downloadNewVersion(UpgradeModel.DownLoadListener dataListener);

    boolean isDownloading();

    boolean isHasShowDialog();

    void setHasShowDialog(boolean hasShowDialog);

    void stopDownload();
}

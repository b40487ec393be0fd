package com.melnerio.core.upgrade.model;

import bi.v_2;

import com.melnerio.core.upgrade.bean.NewestVersionInfo;

public interface IUpgradeModel {
    v_2<NewestVersionInfo> checkUpgrade();

    v_2<String> downloadNewVersion(UpgradeModel.DownLoadListener dataListener);

    boolean isDownloading();

    boolean isHasShowDialog();

    void setHasShowDialog(boolean hasShowDialog);

    void stopDownload();
}

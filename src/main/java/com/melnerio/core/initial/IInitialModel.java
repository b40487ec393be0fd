/*
 * Declares the startup-configuration contract: fetching and caching the server init payload and
 * exposing values derived from it, such as the box info, teenager mode and client–server clock
 * offset. It also covers the bottom tab list as LiveData, the locally saved splash ad, and the
 * heartbeat and app-start reports.
 */
package com.melnerio.core.initial;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.home.bean.MainTabInfo;
import com.melnerio.core.initial.bean.BoxInfo;
import com.melnerio.core.initial.bean.InitInfo;

import java.util.List;

public interface IInitialModel extends IModel {

    Single<BoxInfo> getBoxInfo();

    @Nullable
    InitInfo getCacheInitInfo();

    int getDefaultHomeTab();

    int getFindNewbieCharmLevel();

    Single<InitInfo> getInitInfo();

    /**
     * 获取本地保存的有效闪屏广告信息，可能返回空，因为信息可能已经过期
     */
    SplashComponent getLocalSplashVo();

    @NonNull
    LiveData<List<MainTabInfo>> getMainTabInfosLiveData();

    String getPublicChatHallUid();

    int getTeenagerMode();

    long getTimeDiff();

    void heartbeat();

    void init(boolean force);

    /**
     * 不做重试
     */
    Single<InitInfo> loadInitInfo();

    @SuppressLint("CheckResult")
    void loadMainTabInfoList();

    void startApp();
}

package com.melnerio.app.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.melnerio.app.R;
import com.melnerio.core.DemoCache;
import com.melnerio.core.channel.ChannelModel;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.interceptor.NoParamsInterceptor;
import com.melnerio.core.interceptor.ParamsInterceptor;
import com.melnerio.core.manager.IMMessageManager;
import com.melnerio.core.mentoring_relationship.model.MentoringRelationshipModel;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.library.common.application.BaseApp;
import com.melnerio.library.utils.AppVersionUtil;
import com.melnerio.library.utils.config.BasicConfig;
import com.netease.nim.uikit.api.NimUIKit;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.util.HashMap;
import java.util.Map;

import app.hall.HallManager;
import we.ApiFactory;

/**
 * The app's Application: sets up the library layer, the API base URL and the SDKs.
 */
public class XChatApplication extends Application {
    /** System property that points the app at its API server (the stand-in on loopback in runs and tests). */
    public static final String API_BASE_URL_PROPERTY = "api.base.url";

    private static XChatApplication instance;

    public static XChatApplication getInstance() {
        return instance;
    }

    public static boolean isDebug() {
        return BaseApp.isDebug();
    }

    /** True in a debuggable build; the settings screen shows its debug entries only then. */
    public static boolean isRealDebug() {
        return instance != null && (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The API base URL: the system property api.base.url, else the string resource api_base_url. */
    public String getApiBaseUrl() {
        String url = System.getProperty(API_BASE_URL_PROPERTY);
        return url != null && !url.isEmpty() ? url : getString(R.string.api_base_url);
    }

    /** Starts the SDKs that wait for the user's consent to the privacy policy (SplashActivity calls it). */
    public static void initSdks() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BaseApp.init2(this);
        NimUIKit.init(this);
        BasicConfig.INSTANCE.setAppContext(this);
        BasicConfig.INSTANCE.setChannel(ChannelReaderUtil.getChannel(this));
        // The parameters every request carries; ParamsInterceptor adds the signature and the login.
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("appVersion", AppVersionUtil.getVersionName(this));
        params.put("channel", String.valueOf(BasicConfig.INSTANCE.getChannel()));
        ApiFactory.init(this, getApiBaseUrl(), new ParamsInterceptor(params), new NoParamsInterceptor());
        DemoCache.saveLaunchCount();
        // The models that listen for the login and the user's events are made now, so that none misses them
        // (the splash makes the public chat hall's model, beside the start-up configuration's).
        UserModel.get();
        FamilyModel.Instance();
        PayModel.get();
        ChannelModel.get();
        MentoringRelationshipModel.get();
        HallManager.getInstance().registerAttachment();
        // The process's IM observers: incoming custom messages, recent contacts and revokes, handed on as events.
        IMMessageManager.get().init();
    }
}

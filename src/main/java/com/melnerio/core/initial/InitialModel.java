/*
 * Holds app-wide startup state as a lazily created singleton: it requests the server init payload,
 * keeps it in memory and in DemoCache, and passes parts of it to other managers such as faces,
 * noble, withdraw tax, public chat hall, rooms and certification. Construction registers on
 * EventBus, loads the bottom tabs into LiveData, and listens for connectivity changes so
 * init(true) is retried whenever the network is up and no request is running. That listener is
 * dropped after the first successful init. Login and logout events start and stop a 30-second
 * heartbeat loop.
 */
package com.melnerio.core.initial;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.core.DemoCache;
import com.melnerio.core.auth.event.LogoutEvent;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.certification.CertificationModel;
import com.melnerio.core.home.bean.MainTabInfo;
import com.melnerio.core.initial.bean.BoxInfo;
import com.melnerio.core.initial.bean.InitInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.noble.NobleDataManager;
import com.melnerio.core.public_chat_hall.manager.PublicChatHallDataManager;
import com.melnerio.core.room.face.DynamicFaceModel;
import com.melnerio.core.user.event.LoadLoginUserInfoEvent;
import com.melnerio.core.utils.CurrentTimeUtils;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.core.withdraw.WithdrawModel;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.NetworkUtils;
import com.melnerio.library.utils.NumberUtils;
import com.melnerio.library.utils.config.BasicConfig;

import retrofit2.http.GET;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import we.ApiFactory;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页数据共享类
 */
public class InitialModel extends BaseModel implements IInitialModel {

    /**
     * Preference key under which cacheInitData stores the Android update URL from the init
     * payload.
     */
    public static final String KEY_UPDATE_URL = "key_update_url";

    private static final String TAG = "InitialModel";

    /**
     * Age limit for saved init data when serving the splash ad: 24 × 60 × 60 × 1000 = 86,400,000
     * ms, one day.
     */
    private static final long TIME_EXPIRED = 24 * 60 * 60 * 1000;

    /**
     * Volatile so the double-checked locking in get() does not publish a partly constructed
     * instance.
     */
    private static volatile IInitialModel model;

    /**
     * Built from the init payload; null until cacheInitData or getBoxInfo fills it in this
     * process.
     */
    private BoxInfo boxInfo;

    /**
     * In-memory copy of the last init payload; while null, getCacheInitInfo falls back to the disk
     * copy.
     */
    @Nullable
    private InitInfo cacheInitInfo;

    private int defaultHomeTab;

    private int findNewbieCharmLevel;

    private Disposable heartbeatDisposable;

    private final MutableLiveData<List<MainTabInfo>> mainTabInfosLiveData = new MutableLiveData<>();
    private final Api api = ApiFactory.create(Api.class);

    private String publicChatHallUid;

    /**
     * True while an init() request is in flight; it stops the connectivity receiver and other
     * callers from starting a duplicate request.
     */
    private boolean requesting;

    /**
     * Connectivity listener; set to null once unregistered after the first successful init.
     */
    private BroadcastReceiver receiver;

    /**
     * Set once an init payload arrives; after that, init(false) returns without requesting.
     */
    private boolean success;

    private int teenagerMode;

    /**
     * Local clock minus server clock in milliseconds, taken from the last init payload.
     */
    private long timeDiff;

    /**
     * Double-checked lazy creation; the constructor, with its EventBus and receiver registration,
     * runs at most once.
     */
    public static IInitialModel get() {
        if (model == null) {
            synchronized (InitialModel.class) {
                if (model == null) {
                    model = new InitialModel();
                }
            }
        }
        return model;
    }

    private InitialModel() {
        EventBus.getDefault().register(this);

        // 加载服务器最新的主Tab数据
        this.loadMainTabInfoList();
        // 如果之前有保存的Tab数据那么读取它,maintabInfosLiveData,LiveData<List<MainTabInfo>>类型
        List<MainTabInfo> mainTabInfoList = DemoCache.readMainTabInfoList();
        //然后判断一下如果没有,先用默认的获取,正常的话应该是现在读取一下本地的是否正常
        if (CollectionUtils.isEmpty(mainTabInfoList)) {
            //默认的五个Tab
            mainTabInfoList = getDefaultMainTab();
            // Persists the defaults so the next start reads them from the cache as well.
            DemoCache.saveMainTabInfoList(mainTabInfoList);
        }
        mainTabInfosLiveData.setValue(mainTabInfoList);
        //也是进行网络的监听广播
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {//解注册也在第一次的时候
                boolean isConnected = NetworkUtils.isConnected(context);
                //判断现在网络是否连接以及,初始化是否请求网络成功(网络正常但是初始化接口没有正常响应也会再次请求)
                if (!requesting && isConnected) {//没有正在请求的网络,说明要么正常成功要么失败了
                    InitialModel.this.init(true);
                }
            }
        };
        try {//准备广播的就绪,接收者以及意图过滤器
            // A registration failure is swallowed; init then only runs through explicit init()
            // calls.
            BasicConfig.INSTANCE.getAppContext().registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the payload in memory and DemoCache, with a save time that getLocalSplashVo compares
     * against TIME_EXPIRED, then pushes each present section to its manager. Sections that are
     * null, empty or zero are skipped, so earlier values stay in place, while play-together,
     * boxInfo, timeDiff, teenagerMode, defaultHomeTab and findNewbieCharmLevel are overwritten on
     * every call.
     */
    private void cacheInitData(InitInfo metadata) {
        if (metadata == null) return;
        cacheInitInfo = metadata;
        DemoCache.saveInitInfo(metadata);
        DemoCache.saveInitInfoSavingTime(System.currentTimeMillis());
        if (metadata.getFaceJson() != null) {
            DynamicFaceModel.get().onReceiveOnlineFaceJson(metadata.getFaceJson().getJson());
        }
        if (metadata.getSplashVo() != null) {
            DemoCache.saveSplashInfo(metadata.getSplashVo());
            downloadSplashPicture(metadata.getSplashVo().getPict());
        }
        if (!CollectionUtils.isEmpty(metadata.getRights())) {
            NobleDataManager.get().setOnlineRights(metadata.getRights());
        }
        if (metadata.getNobleResource() != null) {
            NobleDataManager.get().setOnlineConfigs(metadata.getNobleResource());
        }
        if (metadata.getTax() != null) {
            WithdrawModel.get().setTaxInfo(metadata.getTax());
        }
        if (metadata.getExchangeGoldRate() != 0) {
            SharedPreferenceUtils.setExchangeGoldRate(metadata.getExchangeGoldRate());
        }
        if (metadata.getPublicChatRoomId() != 0) {
            PublicChatHallDataManager.get().setPublicChatHallId(metadata.getPublicChatRoomId());
        }
        if (!TextUtils.isEmpty(metadata.getPublicChatRoomUid())) {
            publicChatHallUid = metadata.getPublicChatRoomUid();
            PublicChatHallDataManager.get().setPublicChatHallUid(metadata.getPublicChatRoomUid());
        }
        AvRoomDataManager.get().setAllowedToPlayTogether(metadata.isPlayTogether());
        boxInfo = initBoxInfo(metadata);
        if (metadata.getCertificationType() > 0) {
            CertificationModel.get().setCertificationType(metadata.getCertificationType());
        }
        // Example: a local clock of 1,000,500 ms and a server currentTime of "1000000" give
        // timeDiff 500, so the device runs 500 ms ahead.
        timeDiff = System.currentTimeMillis() - NumberUtils.toLong(metadata.getCurrentTime());
        teenagerMode = metadata.getTeenagerMode();
        defaultHomeTab = metadata.getDefaultHomeTab();
        findNewbieCharmLevel = metadata.getFindNewbieCharmLevel();
        if (metadata.getUpdateUrl() != null && !TextUtils.isEmpty(metadata.getUpdateUrl().getAndroidUrl())) {
            SharedPreferenceUtils.put(KEY_UPDATE_URL, metadata.getUpdateUrl().getAndroidUrl());
        }
    }

    /**
     * Downloads the splash image through Glide on an io thread and records the local file path for
     * getLocalSplashVo; the result and any error are discarded.
     */
    private void downloadSplashPicture(String picture) {
        if (TextUtils.isEmpty(picture)) return;
        if (picture.equals(DemoCache.readSplashPicture()) && new File(picture).exists()) {
            // 如果之前已经下载過此闪屏图片，则不再下载
            return;
        }
        Single.create(emitter -> {
            Future<File> futureTarget = GlideApp.with(BasicConfig.INSTANCE.getAppContext())
                    .asFile()
                    .load(picture)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
            try {
                // Blocks the io thread until Glide finishes; on failure the saved path is cleared,
                // so getLocalSplashVo treats the picture as missing.
                File file = futureTarget.get();
                if (file != null) {
                    DemoCache.saveSplashPicture(file.getAbsolutePath());
                }
                emitter.onSuccess(true);
            } catch (Exception e) {
                DemoCache.saveSplashPicture("");
                emitter.onError(e);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(r -> {
        }, e -> {
        });
    }

    /**
     * Fallback used when no tab list is cached: five tabs with ids 1 to 5, the first two fields
     * empty and the last null. Each call returns a new mutable list.
     */
    public static List<MainTabInfo> getDefaultMainTab() {
        List<MainTabInfo> mainTabInfos = new ArrayList<>(Arrays.asList(
                new MainTabInfo("", "", "首页", 1, null),
                new MainTabInfo("", "", "派对", 2, null),
                new MainTabInfo("", "", "动态", 3, null),
                new MainTabInfo("", "", "消息", 4, null),
                new MainTabInfo("", "", "我的", 5, null)));
        return mainTabInfos;
    }

    /**
     * Only the open-box switch level is copied from the payload.
     */
    private BoxInfo initBoxInfo(InitInfo metadata) {
        BoxInfo info = new BoxInfo();
        info.setOpenBoxSwitchLevelNo(metadata.getOpenBoxSwitchLevelNo());
        return info;
    }

    @Override
    public Single<BoxInfo> getBoxInfo() {
        // Returns the cached box info, otherwise loads init and caches the new box info; two calls
        // made before the first load finishes each send a request.
        if (boxInfo != null) return Single.just(boxInfo);
        return loadInitInfo().flatMap(metadata -> Single.just(boxInfo = initBoxInfo(metadata)));
    }

    @Override
    @Nullable
    public InitInfo getCacheInitInfo() {
        // Memory first, then the copy saved by cacheInitData; null if neither exists.
        return cacheInitInfo == null ? DemoCache.readInitInfo() : cacheInitInfo;
    }

    @Override
    public int getDefaultHomeTab() {
        return defaultHomeTab;
    }

    @Override
    public int getFindNewbieCharmLevel() {
        return findNewbieCharmLevel;
    }

    @Override
    public Single<InitInfo> getInitInfo() {
        // Unlike getCacheInitInfo, this skips the disk copy and goes to the network when memory is
        // empty, and it does not cache what it loads.
        if (cacheInitInfo != null) return Single.just(cacheInitInfo);
        return loadInitInfo();
    }

    @Override
    public SplashComponent getLocalSplashVo() {
        // Returns null for data saved over a day ago; for example, a save 25 hours ago is
        // 90,000,000 ms old, which exceeds 86,400,000.
        if (System.currentTimeMillis() - DemoCache.readInitInfoSavingTime() > TIME_EXPIRED) return null;
        SplashComponent splashVo = DemoCache.readSplashInfo();
        if (splashVo == null) return null;
        String picturePath = DemoCache.readSplashPicture();
        if (TextUtils.isEmpty(picturePath)) return null;
        File file = new File(picturePath);
        if (!file.exists()) {
            // 本地图片已丢失，重新从闪屏图片地址下载
            downloadSplashPicture(splashVo.getPict());
            return null;
        }
        return splashVo;
    }

    @NonNull
    @Override
    public LiveData<List<MainTabInfo>> getMainTabInfosLiveData() {
        return mainTabInfosLiveData;
    }

    @Override
    public String getPublicChatHallUid() {
        return publicChatHallUid;
    }

    @Override
    public int getTeenagerMode() {
        return teenagerMode;
    }

    @Override
    public long getTimeDiff() {
        return timeDiff;
    }

    @Override
    public void heartbeat() {
        // Disposing first keeps a single heartbeat loop, and calling again restarts the 30-second
        // wait.
        if (heartbeatDisposable != null) heartbeatDisposable.dispose();

        // Waits 30 s, sends one heartbeat, then repeats, giving roughly one request every 30 s
        // after the previous one ends; retry() resubscribes on any error, so failures do not stop
        // the loop until it is disposed.
        heartbeatDisposable = Observable
                .timer(30L, TimeUnit.SECONDS)
                .flatMap(l -> api.heartbeat())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry()
                .repeat()
                .subscribe();
    }

    @Override
    public void init(boolean force) {
        // Skips while a request is in flight, and skips non-forced calls after a success.
        if (requesting) return;
        if (!force && success) return;
        requesting = true;
        api.init().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        requesting = false;
                    }
                })
                .flatMap((ServiceResult<InitInfo> metadataServiceResult) -> {
                    // A response is usable only if it is flagged as success and has non-null data;
                    // its timestamp then seeds CurrentTimeUtils.
                    if (metadataServiceResult.isSuccess() && metadataServiceResult.getData() != null) {
                        CurrentTimeUtils.initTime(metadataServiceResult.getTimestamp());
                        return Single.just(metadataServiceResult.getData());
                    } else {
                        return Single.error(new Throwable("获取不到初始化信息"));
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess((InitInfo metadata) -> {
                    success = true;

                    // The connectivity receiver is needed only until the first success, so it is
                    // unregistered here.
                    if (receiver != null) {
                        BasicConfig.INSTANCE.getAppContext().unregisterReceiver(receiver);
                        receiver = null;
                    }

                    if (metadata != null) {
                        cacheInitData(metadata);
                    }
                }).subscribe(metadata -> {
                }, e -> {
                });
    }

    /**
     * 不做重试
     */
    @Override
    public Single<InitInfo> loadInitInfo() {
        // Each call sends a fresh request, and its result does not go through cacheInitData, so it
        // changes no cached state by itself.
        return api.init().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap((ServiceResult<InitInfo> result) -> {
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    } else return Single.error(new Throwable(result.getMessage()));
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadMainTabInfoList() {
        api.getMainTabList()
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData())
                .subscribe(object -> {
                    // Only a list of exactly five tabs replaces the current one; other sizes and
                    // errors leave the cached or default tabs in place.
                    if (object.size() == 5) {
                        DemoCache.saveMainTabInfoList(object);
                        mainTabInfosLiveData.setValue(object);
                    }
                }, e -> {
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadLoginUserInfoEvent(LoadLoginUserInfoEvent event) {
        heartbeat();
        // 记录App启动
        startApp();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Stops the heartbeat loop until the next login-user event restarts it.
        if(heartbeatDisposable != null) heartbeatDisposable.dispose();
    }

    @Override
    public void startApp() {
        api.startApp().subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(r -> {
        }, e -> {
        });
    }

    /**
     * Retrofit endpoints; heartbeat returns an Observable so heartbeat() can repeat it, while the
     * others return Single.
     */
    private interface Api {

        @retrofit2.http.POST("/client/heartbeat")
        Observable<ServiceResult<String>> heartbeat();

        @GET("/client/init")
        Single<ServiceResult<InitInfo>> init();

        /**
         * 获取格式化的主Tab配置
         */
        @GET("/app/bottomBar/getCurrentAppBottomBar")
        Single<ServiceResult<List<MainTabInfo>>> getMainTabList();

        @retrofit2.http.POST("/client/start_app")
        Single<ServiceResult<String>> startApp();
    }
}

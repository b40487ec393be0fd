/*
 * Singleton model that fetches version configuration from the server and keeps a market-review
 * flag derived from it. A private Retrofit interface, built once in the constructor, serves both
 * requests. The version request stores the flag as well as emitting it, so isMarketChecking
 * reflects the last completed load or the last setMarketChecking call.
 */
package com.melnerio.core.market_verify;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.core.auth.event.LoginEvent;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.LoginTipsInfo;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.market_verify.bean.VersionConfig;
import com.melnerio.core.utils.net.RxHelper;

import io.reactivex.functions.Function;

import retrofit2.http.GET;
import retrofit2.http.Query;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MarketVerifyModel extends BaseModel implements IMarketVerifyModel {
    private final String[] reviewMarkets = new String[]{"oppo"};
    /**
     * Volatile because the version load writes it on the main thread while readers may be on other
     * threads.
     */
    private volatile boolean isMarketChecking = false;
    private Api api;

    private MarketVerifyModel() {
        // Builds the Retrofit proxy once, when the singleton is created.
        api = we.ApiFactory.create(Api.class);
        // Registration works only because onLogin carries @Subscribe; greenrobot EventBus rejects
        // objects that have no subscriber methods.
        EventBus.getDefault().register(this);
    }

    public static IMarketVerifyModel get() {
        return InstanceHolder.getInstance();
    }


    @Override
    public boolean isMarketChecking() {
        return isMarketChecking;
    }

    @Override
    public Single<LoginTipsInfo> loadLoginTip() {
        // Applies RxHelper's scheduler and exception handling, then unwraps the ServiceResult into
        // its data bean.
        return api.loadLoginTip()
                .compose(RxHelper.handleSchAndExce())
                .compose(RxHelper.handleBeanData());
    }

    @Override
    public Single<Boolean> loadVersionConfigFromServer(String channel) {
        // The channel argument is sent as the uid query parameter. A successful reply with status
        // 2 sets the flag to true. Any other successful reply, for example one with status 4, sets
        // it to false. A failed reply also clears the flag and emits an error that carries the
        // server message.
        return api.loadVersionConfig(channel)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new Function<ServiceResult<VersionConfig>, SingleSource<? extends Boolean>>() {
                    @Override
                    public SingleSource<? extends Boolean> apply(ServiceResult<VersionConfig> versionConfigServiceResult) throws Exception {
                        if (versionConfigServiceResult.isSuccess()) {
                            // 是否刚好是审核中
                            if (versionConfigServiceResult.getData() != null && versionConfigServiceResult.getData().getStatus() == VersionConfig.STATUS_MARKET_CHECKING) {
                                isMarketChecking = true;
                            } else {
                                isMarketChecking = false;
                            }
                            return Single.just(isMarketChecking);
                        }
                        isMarketChecking = false;
                        return Single.error(new Throwable(versionConfigServiceResult.getMessage()));


                    }
                });
    }

    @Override
    public void setMarketChecking(boolean marketChecking) {
        isMarketChecking = marketChecking;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginEvent) {

    }

    private interface Api {
        /**
         * 从服务器获取登陆提示语
         *
         * @return 提示语信息
         */
        @GET("/version/get/tips")
        Single<ServiceResult<LoginTipsInfo>> loadLoginTip();

        /**
         * 从服务器获取版本配置信息
         *
         * @return 配置信息
         */
        @GET("/version/get")
        Single<ServiceResult<VersionConfig>> loadVersionConfig(@Query("uid") String uid);
    }

    /**
     * Holder idiom: the instance is created on the first get() call, and class initialization
     * makes that creation happen once.
     */
    private final static class InstanceHolder {
        private final static IMarketVerifyModel instance = new MarketVerifyModel();

        static IMarketVerifyModel getInstance() {
            return instance;
        }
    }


}

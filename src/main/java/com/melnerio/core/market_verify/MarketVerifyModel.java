package com.melnerio.core.market_verify;

import bi.v_2;
import bi.z_2;

import com.melnerio.core.auth.event.LoginEvent;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.LoginTipsInfo;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.market_verify.bean.VersionConfig;
import com.melnerio.core.utils.net.RxHelper;

import fi.h_2;

import fk.f_2;
import fk.t_2;

import org.greenrobot.eventbus.ThreadMode;

import pj.c_2;
import pj.i_2;

public class MarketVerifyModel extends BaseModel implements IMarketVerifyModel {
    private final String[] reviewMarkets = new String[]{"oppo"};
    /**
     * Volatile so a value written in the response callback is seen by isMarketChecking callers on
     * any thread. Stays false until a load or set call.
     */
    private volatile boolean isMarketChecking = false;
    private Api api;

    private MarketVerifyModel() {
        api = we.a_2.b(Api.class);
        c_2.c().o(this);
    }

    public static IMarketVerifyModel get() {
        return InstanceHolder.getInstance();
    }


    @Override
    public boolean isMarketChecking() {
        return isMarketChecking;
    }

    @Override
    public v_2<LoginTipsInfo> loadLoginTip() {
        return api.loadLoginTip()
                .e(RxHelper.handleSchAndExce())
                .e(RxHelper.handleBeanData());
    }

    /**
     * The flag is true only for a successful result whose data has status 2
     * (STATUS_MARKET_CHECKING). Null data or status 1, 3, 4 or 5 give false.
     */
    @Override
    public v_2<Boolean> loadVersionConfigFromServer(String channel) {
        return api.loadVersionConfig(channel)
                .B(ki.a_2.c())
                .t(di.a_2.a())
                .q(new h_2<ServiceResult<VersionConfig>, z_2<? extends Boolean>>() {
                    @Override
                    public z_2<? extends Boolean> apply(ServiceResult<VersionConfig> versionConfigServiceResult) throws Exception {
                        // Whatever setMarketChecking stored earlier is overwritten here on every
                        // response.
                        if (versionConfigServiceResult.isSuccess()) {
                            // 是否刚好是审核中
                            if (versionConfigServiceResult.getData() != null && versionConfigServiceResult.getData().getStatus() == VersionConfig.STATUS_MARKET_CHECKING) {
                                isMarketChecking = true;
                            } else {
                                isMarketChecking = false;
                            }
                            return v_2.r(isMarketChecking);
                        }
                        // A failed result also clears the flag before the server message is
                        // emitted as an error, so callers never see a stale true after a failure.
                        isMarketChecking = false;
                        return v_2.n(new Throwable(versionConfigServiceResult.getMessage()));


                    }
                });
    }

    @Override
    public void setMarketChecking(boolean marketChecking) {
        isMarketChecking = marketChecking;
    }

    @i_2(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginEvent) {

    }

    private interface Api {
        /**
         * 从服务器获取登陆提示语
         *
         * @return 提示语信息
         */
        @f_2("/version/get/tips")
        v_2<ServiceResult<LoginTipsInfo>> loadLoginTip();

        /**
         * 从服务器获取版本配置信息
         *
         * @return 配置信息
         */
        @f_2("/version/get")
        v_2<ServiceResult<VersionConfig>> loadVersionConfig(@t_2("uid") String uid);
    }

    /**
     * Holder class: the single instance is built on the first get() call, and the JVM's class
     * initialisation keeps that creation to one thread.
     */
    private final static class InstanceHolder {
        private final static IMarketVerifyModel instance = new MarketVerifyModel();

        static IMarketVerifyModel getInstance() {
            return instance;
        }
    }


}

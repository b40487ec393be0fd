/*
 * Contract for the market-review state: a flag that can be read and set, a request for the login
 * tip, and a request for the version config that resolves to that flag.
 */
package com.melnerio.core.market_verify;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.LoginTipsInfo;

public interface IMarketVerifyModel extends IModel {
    /**
     * 是否在审核中
     */
    boolean isMarketChecking();

    /**
     * 获取登陆提示语/文案
     */
    Single<LoginTipsInfo> loadLoginTip();

    /**
     * 从服务器获取版本配置信息
     *
     * @return 应用正在审核中 true 应用上线正常运营 false
     */
    Single<Boolean> loadVersionConfigFromServer(String channel);


    /**
     * Overrides the flag locally without a server request.
     */
    void setMarketChecking(boolean marketChecking);
}

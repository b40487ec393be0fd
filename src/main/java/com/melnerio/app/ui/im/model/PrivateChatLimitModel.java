package com.melnerio.app.ui.im.model;

import io.reactivex.Single;

import com.melnerio.core.bean.PrivateChatLimitInfo;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.manager.BaseMvpModel;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.GET;
import retrofit2.http.Query;

import we.ApiFactory;

/**
 * Holds one shared PrivateChatLimitModel, created on first use.
 */
public class PrivateChatLimitModel extends BaseMvpModel {

    private static volatile PrivateChatLimitModel instance;

    public static PrivateChatLimitModel getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (null == instance)
            synchronized (PrivateChatLimitModel.class) {
                if (null == instance) {
                    instance = new PrivateChatLimitModel();
                }
            }
        return instance;
    }

    private PrivateChatLimitApi api = ApiFactory.create(PrivateChatLimitApi.class);

    public Single<PrivateChatLimitInfo> getPrivateChatLimit(String receiverUid){
        // RxHelper.handleBeanData runs before RxHelper.handleSchedulers, so callers get the
        // PrivateChatLimitInfo rather than its ServiceResult wrapper.
        return api.fetchLimit(receiverUid).compose(RxHelper.handleBeanData()).compose(RxHelper.handleSchedulers());
    }

    private interface PrivateChatLimitApi {

        @GET("/privateChat/limit")
        Single<ServiceResult<PrivateChatLimitInfo>> fetchLimit(@Query("receiverUid") String receiverUid);
    }
}

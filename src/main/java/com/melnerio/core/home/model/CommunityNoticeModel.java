/*
 * Fetches and clears interactive notices for a user over Retrofit, exposed as Singles through the
 * ICommunityNoticeModel interface. A lazily created singleton owns the Api proxy. Each method
 * turns a ServiceResult whose isSuccess() is false into an error carrying the server message, then
 * applies RxHelper.handleSchAndExce.
 */
package com.melnerio.core.home.model;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.community.bean.CommunityNoticeInfo;
import com.melnerio.core.utils.net.RxHelper;

import io.reactivex.functions.Function;

import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import we.ApiFactory;

/**
 * 功能描述：社区通知
 */
public class CommunityNoticeModel implements ICommunityNoticeModel {

    private Api api;
    /**
     * Typed as the interface and volatile for the double-checked locking in get().
     */
    private static volatile ICommunityNoticeModel instance;

    public static ICommunityNoticeModel get() {
        if (null == instance) {
            synchronized (HomeModel.class) {
                if (null == instance) {
                    instance = new CommunityNoticeModel();
                }
            }
        }
        return instance;
    }

    private CommunityNoticeModel() {
        api = ApiFactory.create(Api.class);
    }

    @Override
    public Single<String> delete(long uid) {
        // The raw ServiceResult has no data type, so success is reported as the fixed string
        // "success".
        return api.clear(uid).flatMap(new Function<ServiceResult, SingleSource<String>>() {
           @Override
           public SingleSource<String> apply(ServiceResult serviceResult) throws Exception {
               return serviceResult.isSuccess() ? Single.just("success") : Single.error(new Throwable(serviceResult.getMessage()));
           }
       })
       .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<List<CommunityNoticeInfo>> getMsg(long uid,Long id, int pageSize) {
       return api.getMsgList(uid,id, pageSize)
               .flatMap(new Function<ServiceResult<List<CommunityNoticeInfo>>, SingleSource<List<CommunityNoticeInfo>>>() {
                   @Override
                   public SingleSource<List<CommunityNoticeInfo>> apply(ServiceResult<List<CommunityNoticeInfo>> serviceResult) throws Exception {
                       if (serviceResult.isSuccess()) {
                           // getData() is passed as is; if it is null, Single.just throws a
                           // NullPointerException inside flatMap and the Single ends in an error.
                           return Single.just(serviceResult.getData());
                       } else {
                           return Single.error(new Throwable(serviceResult.getMessage()));
                       }
                   }
               })
               .compose(RxHelper.handleSchAndExce());
    }

    private interface Api{

        @POST("interactive/clear")
        Single<ServiceResult> clear(@Query("uid") long uid);

        @POST("interactive/list")
        Single<ServiceResult<List<CommunityNoticeInfo>>> getMsgList(@Query("uid") long uid, @Query("id") Long id, @Query("pageSize") int pageSize);//获取交互消息
    }
}

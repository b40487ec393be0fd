package com.melnerio.core.home.model;

import bi.v_2;
import bi.z_2;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.community.bean.CommunityNoticeInfo;
import com.melnerio.core.utils.net.RxHelper;

import fi.h_2;

import fk.o_2;
import fk.t_2;

import java.util.List;

import we.ApiFactory;

/**
 * 功能描述：社区通知
 */
public class CommunityNoticeModel implements ICommunityNoticeModel {

    private Api api;
    private static volatile ICommunityNoticeModel instance;

    /**
     * Lazily creates the single instance under a class lock. The volatile field makes the
     * published reference visible to other threads.
     */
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
    public v_2<String> delete(long uid) {
        // A failed response becomes an error carrying the server message, so the value path only
        // ever emits "success".
        return api.clear(uid).q(new h_2<ServiceResult, z_2<String>>() {
           @Override
           public z_2<String> apply(ServiceResult serviceResult) throws Exception {
               return serviceResult.isSuccess() ? v_2.r("success") : v_2.n(new Throwable(serviceResult.getMessage()));
           }
       })
       .e(RxHelper.handleSchAndExce());
    }

    @Override
    public v_2<List<CommunityNoticeInfo>> getMsg(long uid,Long id, int pageSize) {
       return api.getMsgList(uid,id, pageSize)
               .q(new h_2<ServiceResult<List<CommunityNoticeInfo>>, z_2<List<CommunityNoticeInfo>>>() {
                   @Override
                   public z_2<List<CommunityNoticeInfo>> apply(ServiceResult<List<CommunityNoticeInfo>> serviceResult) throws Exception {
                       // On success the list is emitted as returned and may be empty. Otherwise
                       // the server message becomes the error.
                       if (serviceResult.isSuccess()) {
                           return v_2.r(serviceResult.getData());
                       } else {
                           return v_2.n(new Throwable(serviceResult.getMessage()));
                       }
                   }
               })
               .e(RxHelper.handleSchAndExce());
    }

    private interface Api{

        @o_2("interactive/clear")
        v_2<ServiceResult> clear(@t_2("uid") long uid);

        /**
         * id is a boxed Long and may be null. It is sent with pageSize to select the page.
         */
        @o_2("interactive/list")
        v_2<ServiceResult<List<CommunityNoticeInfo>>> getMsgList(@t_2("uid") long uid, @t_2("id") Long id, @t_2("pageSize") int pageSize);//获取交互消息
    }
}

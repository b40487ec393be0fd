package com.melnerio.app.module;

import bi.v_2;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomNewbieInfo;
import com.melnerio.core.bean.RoomNewbieMessageInfo;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.utils.net.RxHelper;

import fk.f_2;
import fk.o_2;
import fk.t_2;

import java.util.List;

import org.json.JSONObject;

import api.ApiFactory;

/**
 * Singleton through a holder class. The JVM creates INSTANCE on the first getInstance call, and
 * class initialisation makes that thread-safe.
 */
public class NewbieRepository {

    private final NewbieApi api = ApiFactory.create(NewbieApi.class);

    public static NewbieRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public v_2<RoomNewbieMessageInfo> getMessageList(int start, int pageSize) {
        // Each call reads uid and ticket from AuthModel when it runs, so it always uses the
        // current login. The uid is sent as a decimal string, and types is the same fixed "0,2" on
        // all three endpoints.
        return api.getMessageList(String.valueOf(AuthModel.get().getCurrentUid()), "0,2", AuthModel.get().getTicket(), start, pageSize)
                .e(RxHelper.handleBeanData())
                .e(RxHelper.handleSchedulers());
    }

    public v_2<List<RoomNewbieInfo>> getPoolList(int page, int pageSize) {
        return api.getPoolList(String.valueOf(AuthModel.get().getCurrentUid()), "0,2", AuthModel.get().getTicket(), page, pageSize)
                .e(RxHelper.handleBeanData())
                .e(RxHelper.handleSchedulers());
    }

    /**
     * handleBeanData is not applied here, so the caller gets the raw JSONObject and must read the
     * result from it.
     */
    public v_2<JSONObject> sayHello(int helloUid, String message) {
        return api.sayHello(String.valueOf(AuthModel.get().getCurrentUid()), "0,2", AuthModel.get().getTicket(), helloUid, message)
                .e(RxHelper.handleSchedulers());
    }

    private interface NewbieApi {
        @f_2("/newbie/poolList")
        v_2<ServiceResult<List<RoomNewbieInfo>>> getPoolList(@t_2("uid") String currentUid,
                                                             @t_2("types") String types,
                                                             @t_2("ticket") String ticket,
                                                             @t_2("page") int page,
                                                             @t_2("pageSize") int pageSize);

        /**
         * This list pages by a start offset, while poolList pages by a page number.
         */
        @f_2("/newbie/messageList")
        v_2<ServiceResult<RoomNewbieMessageInfo>> getMessageList(@t_2("uid") String currentUid,
                                                                 @t_2("types") String types,
                                                                 @t_2("ticket") String ticket,
                                                                 @t_2("start") int start,
                                                                 @t_2("pageSize") int pageSize
        );

        @o_2("/newbie/hello")
        v_2<JSONObject> sayHello(@t_2("uid") String currentUid,
                                 @t_2("types") String types,
                                 @t_2("ticket") String ticket,
                                 @t_2("helloUid") int helloUid,
                                 @t_2("message") String message
        );
    }


    private static final class InstanceHolder {
        public static final NewbieRepository INSTANCE = new NewbieRepository();
    }


}

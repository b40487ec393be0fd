/*
 * Exposes the newbie endpoints as RxJava Singles through a Retrofit interface held by a lazily
 * created singleton. Each public method reads the current uid and ticket from AuthModel when it is
 * called. It adds the fixed types value "0,2" and forwards its own arguments as query parameters.
 * The list and message calls pass through RxHelper.handleBeanData, which turns the
 * ServiceResult-wrapped response into its payload type, and then RxHelper.handleSchedulers.
 * sayHello applies only handleSchedulers and returns the raw JSONObject.
 */
package com.melnerio.app.module;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomNewbieInfo;
import com.melnerio.core.bean.RoomNewbieMessageInfo;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import org.json.JSONObject;

import we.ApiFactory;

public class NewbieRepository {

    /**
     * Proxy created by ApiFactory once per repository instance; because getInstance hands out one
     * shared instance, all callers reuse it.
     */
    private final NewbieApi api = ApiFactory.create(NewbieApi.class);

    /**
     * Holder-class idiom: INSTANCE is built on the first call, and JVM class initialisation
     * guarantees it is built once even with concurrent callers.
     */
    public static NewbieRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Sends the caller's start value under the "start" query key, while getPoolList sends its
     * value under "page"; callers must pass whichever the endpoint expects.
     */
    public Single<RoomNewbieMessageInfo> getMessageList(int start, int pageSize) {
        return api.getMessageList(String.valueOf(AuthModel.get().getCurrentUid()), "0,2", AuthModel.get().getTicket(), start, pageSize)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<List<RoomNewbieInfo>> getPoolList(int page, int pageSize) {
        return api.getPoolList(String.valueOf(AuthModel.get().getCurrentUid()), "0,2", AuthModel.get().getTicket(), page, pageSize)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Unlike the other two methods, the response is not passed through handleBeanData, so callers
     * receive the whole JSONObject and must read any result fields themselves.
     */
    public Single<JSONObject> sayHello(int helloUid, String message) {
        return api.sayHello(String.valueOf(AuthModel.get().getCurrentUid()), "0,2", AuthModel.get().getTicket(), helloUid, message)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * uid, types and ticket travel as query parameters on every request, including the POST, which
     * carries no body.
     */
    private interface NewbieApi {
        @GET("/newbie/poolList")
        Single<ServiceResult<List<RoomNewbieInfo>>> getPoolList(@Query("uid") String currentUid,
                                                             @Query("types") String types,
                                                             @Query("ticket") String ticket,
                                                             @Query("page") int page,
                                                             @Query("pageSize") int pageSize);

        @GET("/newbie/messageList")
        Single<ServiceResult<RoomNewbieMessageInfo>> getMessageList(@Query("uid") String currentUid,
                                                                 @Query("types") String types,
                                                                 @Query("ticket") String ticket,
                                                                 @Query("start") int start,
                                                                 @Query("pageSize") int pageSize
        );

        @POST("/newbie/hello")
        Single<JSONObject> sayHello(@Query("uid") String currentUid,
                                 @Query("types") String types,
                                 @Query("ticket") String ticket,
                                 @Query("helloUid") int helloUid,
                                 @Query("message") String message
        );
    }


    private static final class InstanceHolder {
        public static final NewbieRepository INSTANCE = new NewbieRepository();
    }


}

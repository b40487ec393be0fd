/*
 * Requests one greeting message from uid to toUid through Retrofit.
 */
package com.melnerio.core.im;

import io.reactivex.Single;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

public class GreetModel extends BaseModel {
    private Api api;

    /**
     * Each new GreetModel builds its own Api proxy; there is no shared instance.
     */
    public GreetModel() {
        api = ApiFactory.create(Api.class);
    }

    /**
     * The whole ServiceResult is returned rather than its data, which leaves the success check to
     * the caller.
     */
    public Single<ServiceResult<String>> greetMsgGetOne(long uid, long toUid) {
        return api.greetMsgGetOne(uid, toUid).compose(RxHelper.handleSchAndExce());
    }

    private interface Api {

        @POST("greet/msg/getOne")
        Single<ServiceResult<String>> greetMsgGetOne(@Query("uid") long uid, @Query("toUid") long toUid);

    }
}

package com.melnerio.core.msg.sys;

import com.melnerio.core.bean.response.ServiceResult;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * System messages.
 */
public class ErbanSysMsgModel {

    public interface Api {
        /** Answers an approval message at the address it names (type 1 agree, 0 refuse) with its parameters. */
        @POST
        Single<ServiceResult<ApproveMsgInfo>> requestUrl(@Url String url, @Query("type") int type, @Query("uid") String uid,
                                                         @QueryMap Map<String, String> params);
    }
}

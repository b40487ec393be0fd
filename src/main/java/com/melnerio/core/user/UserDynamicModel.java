/*
 * Fetches one page of a user's dynamics. The private Api call goes through RxHelper.handleCommon,
 * given ArrayList::new, and then through handleSchedulers.
 */
package com.melnerio.core.user;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.community.bean.WorldDynamicBean;
import com.melnerio.core.utils.net.RxHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;
import we.ApiFactory;

/**
 * A user's own dynamics, of the types given ("0,2"), a page at a time, as loginUid sees them.
 */
public class UserDynamicModel extends BaseModel {
    /**
     * Each instance builds its own Api from ApiFactory, because the class has no shared instance.
     */
    private final Api api = ApiFactory.create(Api.class);

    public Single<List<WorldDynamicBean>> getMyDynamic(long uid, String types, int page, int pageSize, long loginUid) {
        return api.getMyDynamic(uid, types, page, pageSize, loginUid).compose(RxHelper.handleCommon(ArrayList::new))
                .compose(RxHelper.handleSchedulers());
    }

    private interface Api {
        /**
         * The page parameter is named page here, while the follow lists send pageNo.
         */
        @GET("/dynamic/user/list")
        Single<ServiceResult<List<WorldDynamicBean>>> getMyDynamic(@Query("uid") long uid, @Query("types") String types,
                                                                   @Query("page") int page, @Query("pageSize") int pageSize,
                                                                   @Query("loginUid") long loginUid);
    }
}

package com.melnerio.core.room.recommendpos;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.recommendpos.bean.RecommendCard;
import com.melnerio.core.utils.net.RxHelper;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;
import we.ApiFactory;

/**
 * 推荐位卡: the user's cards, one page at a time (type: the bag's tab). (The path is the one the
 * API stand-in in stubs/apiserver serves.)
 */
public class RecommendCardModel extends BaseModel {
    private static final RecommendCardModel INSTANCE = new RecommendCardModel();
    private final Api api = ApiFactory.create(Api.class);

    public static RecommendCardModel get() {
        return INSTANCE;
    }

    public Single<List<RecommendCard>> getBagList(int type, int pageNum, int pageSize) {
        return api.bag(type, pageNum, pageSize).compose(RxHelper.singleMainResult());
    }

    private interface Api {
        @GET("/recommend/card/bag")
        Single<ServiceResult<List<RecommendCard>>> bag(@Query("type") int type, @Query("pageNum") int pageNum,
                                                       @Query("pageSize") int pageSize);
    }
}

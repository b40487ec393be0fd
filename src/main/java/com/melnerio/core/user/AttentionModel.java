/*
 * Fetches follow lists from the server. Each method takes a call from the private Api interface
 * and passes it through RxHelper.handleCommon, which is given a factory for an empty result. It
 * then passes it through handleSchedulers and returns the Single. The one shared instance is
 * reached through get().
 */
package com.melnerio.core.user;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.user.bean.AttentionInfo;
import com.melnerio.core.user.bean.FansListInfo;
import com.melnerio.core.utils.net.RxHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;
import we.ApiFactory;

/**
 * 关注与粉丝: whom a user follows, who follows them, and those the user follows who are in a room
 * now.
 */
public class AttentionModel extends BaseModel {
    /**
     * Created eagerly when the class loads, so get() never returns null.
     */
    private static final AttentionModel INSTANCE = new AttentionModel();

    /**
     * Built by ApiFactory from the Retrofit-annotated Api interface below.
     */
    private final Api api = ApiFactory.create(Api.class);

    public static AttentionModel get() {
        return INSTANCE;
    }

    public Single<List<AttentionInfo>> getAttentionList(long uid, int page, int pageSize) {
        // page is sent as the pageNo query parameter, along with pageSize.
        return api.getAttentionList(uid, page, pageSize).compose(RxHelper.handleCommon(ArrayList::new))
                .compose(RxHelper.handleSchedulers());
    }

    public Single<FansListInfo> getFansList(long uid, int page, int pageSize) {
        return api.getFansList(uid, page, pageSize).compose(RxHelper.handleCommon(FansListInfo::new))
                .compose(RxHelper.handleSchedulers());
    }

    /** 我关注的人中正在房间里的 */
    public Single<List<AttentionInfo>> getMsgFansList() {
        // Always asks for the logged-in user, whose uid is read from AuthModel at call time, so
        // the method takes no uid.
        return api.getAttentionInRoomList(AuthModel.get().getCurrentUid()).compose(RxHelper.handleCommon(ArrayList::new))
                .compose(RxHelper.handleSchedulers());
    }

    private interface Api {
        @GET("/fans/attention/list")
        Single<ServiceResult<List<AttentionInfo>>> getAttentionList(@Query("uid") long uid, @Query("pageNo") int page,
                                                                    @Query("pageSize") int pageSize);

        @GET("/fans/fans/list")
        Single<ServiceResult<FansListInfo>> getFansList(@Query("uid") long uid, @Query("pageNo") int page,
                                                        @Query("pageSize") int pageSize);

        @GET("/fans/attention/inRoom")
        Single<ServiceResult<List<AttentionInfo>>> getAttentionInRoomList(@Query("uid") long uid);
    }
}

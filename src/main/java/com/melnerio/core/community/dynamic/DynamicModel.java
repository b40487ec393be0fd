package com.melnerio.core.community.dynamic;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.community.bean.WorldDynamicListResult;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

/**
 * A world's dynamics, and what the user does to any dynamic: like, delete, share.
 */
public class DynamicModel extends BaseModel {
    private static final DynamicModel INSTANCE = new DynamicModel();

    private final Api api = ApiFactory.create(Api.class);

    public static DynamicModel get() {
        return INSTANCE;
    }

    /**
     * A page of world worldId's dynamics, pinned first; lastDynamicId is where the previous page
     * ended (null for the first).
     */
    public Single<WorldDynamicListResult> getDynamicList(int page, long worldId, String lastDynamicId) {
        return api.getDynamicList(AuthModel.get().getCurrentUid(), worldId, page, 10, lastDynamicId).compose(RxHelper.handleCommon());
    }

    /**
     * The world's dynamics newest first, after lastDynamicId.
     */
    public Single<WorldDynamicListResult> getLatestDynamicList(long worldId, String lastDynamicId) {
        return api.getLatestDynamicList(AuthModel.get().getCurrentUid(), worldId, 10, lastDynamicId).compose(RxHelper.handleCommon());
    }

    /**
     * like 1 likes the dynamic of user likedUid, 0 takes the like back; source tells which screen
     * it came from.
     */
    public Single<String> like(long worldId, long dynamicId, long likedUid, int like, int source) {
        return api.like(AuthModel.get().getCurrentUid(), worldId, dynamicId, likedUid, like, source).compose(RxHelper.handleStringData());
    }

    /**
     * Deletes one of the user's dynamics (or, for a world's owner, one posted in it).
     */
    public Single<String> delete(long worldId, long dynamicId) {
        return api.delete(AuthModel.get().getCurrentUid(), worldId, dynamicId).compose(RxHelper.handleStringData());
    }

    /**
     * Counts a share of user publishUid's dynamic.
     */
    public Single<String> reportShare(long publishUid, long worldId, long dynamicId) {
        return api.reportShare(AuthModel.get().getCurrentUid(), publishUid, worldId, dynamicId).compose(RxHelper.handleStringData());
    }

    private interface Api {
        @GET("/dynamic/world/list")
        Single<ServiceResult<WorldDynamicListResult>> getDynamicList(@Query("uid") long uid, @Query("worldId") long worldId,
                                                                     @Query("page") int page, @Query("pageSize") int pageSize,
                                                                     @Query("dynamicId") String lastDynamicId);

        @GET("/dynamic/world/latest")
        Single<ServiceResult<WorldDynamicListResult>> getLatestDynamicList(@Query("uid") long uid, @Query("worldId") long worldId,
                                                                           @Query("pageSize") int pageSize,
                                                                           @Query("dynamicId") String lastDynamicId);

        @POST("/dynamic/like")
        Single<ServiceResult<String>> like(@Query("uid") long uid, @Query("worldId") long worldId, @Query("dynamicId") long dynamicId,
                                           @Query("likedUid") long likedUid, @Query("status") int status, @Query("source") int source);

        @POST("/dynamic/delete")
        Single<ServiceResult<String>> delete(@Query("uid") long uid, @Query("worldId") long worldId, @Query("dynamicId") long dynamicId);

        @POST("/dynamic/share")
        Single<ServiceResult<String>> reportShare(@Query("uid") long uid, @Query("publishUid") long publishUid,
                                                  @Query("worldId") long worldId, @Query("dynamicId") long dynamicId);
    }
}

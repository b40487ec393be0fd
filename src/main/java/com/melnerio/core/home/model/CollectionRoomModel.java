/*
 * Wraps the room-follow endpoints for listing a user's followed rooms, following one room and
 * unfollowing rooms, each returned as an RxJava Single. A lazily built singleton holds one
 * Retrofit Api proxy. Each public method turns its numbers into query strings, calls the proxy and
 * passes the response through RxHelper's data and scheduler transformers.
 */
package com.melnerio.core.home.model;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.home.bean.CollectionRoomInfo;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import we.ApiFactory;

public class CollectionRoomModel extends BaseModel {

    private Api api;
    /**
     * volatile is needed for the double-checked locking in get(), so another thread never sees a
     * half-built instance.
     */
    private static volatile CollectionRoomModel model;

    public static CollectionRoomModel get() {
        if (model == null) {
            synchronized (CollectionRoomModel.class) {
                if (model == null) {
                    model = new CollectionRoomModel();
                }
            }
        }
        return model;
    }

    private CollectionRoomModel() {
        api = ApiFactory.create(Api.class);
    }

    public Single<String> deleteFollowRoom(String roomUids) {
        // The uid is read on each call, so a new request uses whoever is signed in then; the type
        // is fixed at "3" and no ticket is sent.
        long currentUid = AuthModel.get().getCurrentUid();
        return api.deleteFollowRoom(String.valueOf(currentUid), roomUids, "3")
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Posts to the same endpoint as deleteFollowRoom, but the caller picks the type and the
     * session ticket is added.
     */
    public Single<String> followRoom(String type, long roomUid) {
        long uid = AuthModel.get().getCurrentUid();
        String httpTicket = AuthModel.get().getTicket();
        return api.followRoom(String.valueOf(uid), String.valueOf(roomUid), type, httpTicket)
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * The uid comes from the caller rather than from AuthModel, and numbers become strings: page 2
     * with pageSize 20 sends "2" and "20".
     */
    public Single<CollectionRoomInfo> getCollectionRoomList(long uid, int roomType, int page, int pageSize) {
        return api.getCollectionRoomList(String.valueOf(uid), roomType, String.valueOf(page), String.valueOf(pageSize))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }


    private interface Api {

        @GET("fans/fansRoomList")
        Single<ServiceResult<CollectionRoomInfo>> getCollectionRoomList(@Query("uid") String uid, @Query("roomType") int roomType, @Query("page") String page, @Query("pageSize") String pageSize);

        @POST("fans/fansRoom")
        Single<ServiceResult<String>> deleteFollowRoom(@Query("uid") String uid, @Query("roomUids") String roomUids, @Query("type") String followStatusSlot);

        @POST("fans/fansRoom")
        Single<ServiceResult<String>> followRoom(@Query("uid") String uid, @Query("roomUid") String roomUid, @Query("type") String code,
                                                 @Query("ticket") String ticket);
    }
}

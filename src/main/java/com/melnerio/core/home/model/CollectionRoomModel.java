package com.melnerio.core.home.model;

import bi.v_2;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.home.bean.CollectionRoomInfo;
import com.melnerio.core.utils.net.RxHelper;

import fk.f_2;
import fk.o_2;
import fk.t_2;

import we.ApiFactory;

public class CollectionRoomModel extends BaseModel {

    private Api api;
    private static volatile CollectionRoomModel model;

    /**
     * Double-checked lazy init. The volatile field keeps other threads from seeing a half-built
     * instance.
     */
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

    /**
     * Private, so get() is the only way in, and the Api proxy is built once here.
     */
    private CollectionRoomModel() {
        api = ApiFactory.create(Api.class);
    }

    /**
     * Same endpoint as followRoom, but type is fixed to "3", uids go in roomUids, and no ticket is
     * sent.
     */
    public v_2<String> deleteFollowRoom(String roomUids) {
        long currentUid = AuthModel.get().getCurrentUid();
        return api.deleteFollowRoom(String.valueOf(currentUid), roomUids, "3")
                .e(RxHelper.handleStringData())
                .e(RxHelper.handleSchedulers());
    }

    /**
     * The uid and ticket are read from AuthModel on each call, not cached. The type is passed
     * through as given.
     */
    public v_2<String> followRoom(String type, long roomUid) {
        long uid = AuthModel.get().getCurrentUid();
        String httpTicket = AuthModel.get().getTicket();
        return api.followRoom(String.valueOf(uid), String.valueOf(roomUid), type, httpTicket)
                .e(RxHelper.handleStringData())
                .e(RxHelper.handleSchedulers());
    }

    /**
     * Every number is sent as a string except roomType, matching the Api signature.
     */
    public v_2<CollectionRoomInfo> getCollectionRoomList(long uid, int roomType, int page, int pageSize) {
        return api.getCollectionRoomList(String.valueOf(uid), roomType, String.valueOf(page), String.valueOf(pageSize))
                .e(RxHelper.handleBeanData())
                .e(RxHelper.handleSchedulers());
    }


    private interface Api {

        @f_2("fans/fansRoomList")
        v_2<ServiceResult<CollectionRoomInfo>> getCollectionRoomList(@t_2("uid") String uid, @t_2("roomType") int roomType, @t_2("page") String page, @t_2("pageSize") String pageSize);

        @o_2("fans/fansRoom")
        v_2<ServiceResult<String>> deleteFollowRoom(@t_2("uid") String uid, @t_2("roomUids") String roomUids, @t_2("type") String followStatusSlot);

        @o_2("fans/fansRoom")
        v_2<ServiceResult<String>> followRoom(@t_2("uid") String uid, @t_2("roomUid") String roomUid, @t_2("type") String code,
                                                 @t_2("ticket") String ticket);
    }
}

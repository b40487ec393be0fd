/*
 * Wraps four form-encoded POST calls to the server's gift-value endpoints as Singles of the
 * unwrapped result. Each call reads the current room's owner uid from AvRoomDataManager at call
 * time and sends it as roomUid. Responses pass through RxHelper, which unwraps the ServiceResult
 * and applies the schedulers. The instance is a lazy singleton that builds its Retrofit Api once.
 */
package com.melnerio.core.room.giftvalue;

import io.reactivex.Single;

import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.giftvalue.bean.RoomGiftValue;
import com.melnerio.core.utils.net.RxHelper;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import we.ApiFactory;

/**
 * 礼物值: the server counts the gift value of each seat while the room shows them. Taking or
 * leaving a seat, or clearing someone's value, answers the room's values as they are then.
 */
public class GiftValueModel extends BaseModel {
    private final Api api = ApiFactory.create(Api.class);

    private static final class Helper {
        private static final GiftValueModel INSTANCE = new GiftValueModel();
    }

    public static GiftValueModel get() {
        return Helper.INSTANCE;
    }

    private GiftValueModel() {
    }

    /**
     * Seat taken: sends who sat down and on which seat, and answers the room's values as the
     * server counts them at that moment.
     */
    public Single<RoomGiftValue> upMic(long uid, int micIndex) {
        return api.upMic(AvRoomDataManager.get().getRoomUid(), uid, micIndex)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * The parameter order is (micIndex, uid), the reverse of upMic, and uid goes to the server as
     * a string.
     */
    public Single<RoomGiftValue> downMic(int micIndex, String uid) {
        return api.downMic(AvRoomDataManager.get().getRoomUid(), uid, micIndex)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /** Sets the user's value on their seat back to 0. */
    public Single<RoomGiftValue> clearSingleMicValue(long targetUid) {
        // targetUid is whose value is cleared; the current user goes along as uid.
        return api.clean(AvRoomDataManager.get().getRoomUid(), targetUid, AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /** Shows (or hides) the seats' gift values in the room. */
    public Single<String> openGiftValue(boolean open) {
        // The answer is a plain string unwrapped by handleStringData, not a RoomGiftValue.
        return api.open(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid(), open)
                .compose(RxHelper.handleStringData())
                .compose(RxHelper.handleSchedulers());
    }

    private interface Api {
        @FormUrlEncoded
        @POST("/room/giftValue/upMic")
        Single<ServiceResult<RoomGiftValue>> upMic(@Field("roomUid") long roomUid, @Field("uid") long uid,
                                                   @Field("micIndex") int micIndex);

        @FormUrlEncoded
        @POST("/room/giftValue/downMic")
        Single<ServiceResult<RoomGiftValue>> downMic(@Field("roomUid") long roomUid, @Field("uid") String uid,
                                                     @Field("micIndex") int micIndex);

        @FormUrlEncoded
        @POST("/room/giftValue/clean")
        Single<ServiceResult<RoomGiftValue>> clean(@Field("roomUid") long roomUid, @Field("targetUid") long targetUid,
                                                   @Field("uid") long uid);

        @FormUrlEncoded
        @POST("/room/giftValue/open")
        Single<ServiceResult<String>> open(@Field("roomUid") long roomUid, @Field("uid") long uid,
                                           @Field("open") boolean open);
    }
}

/*
 * Connects the app to the public chat hall: it enters the room and sends messages through the NIM
 * chat room SDK, loads the current user's member record, and queries message history and mutes
 * over HTTP. The single instance registers with EventBus, so a LoadLoginUserInfoEvent makes it
 * enter the hall, load history on result code 200 and then fetch the owner member. Entering and
 * sending both attach one extension map built from the user's profile, noble, level, car and
 * headwear data, keyed by the current uid.
 */
package com.melnerio.core.public_chat_hall.model;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.decoration.car.bean.CarInfo;
import com.melnerio.core.decoration.headwear.bean.HeadWearInfo;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.noble.NobleInfo;
import com.melnerio.core.public_chat_hall.bean.PublicChatHallMessage;
import com.melnerio.core.public_chat_hall.manager.PublicChatHallDataManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.event.LoadLoginUserInfoEvent;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.CollectionUtils;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import we.ApiFactory;

public class PublicChatHallModel extends BaseModel implements IPublicChatHallModel {

    /**
     * Values for the type query parameter of getMyHistoryMessage: 1 selects messages that mention
     * the current user, 2 selects messages the current user sent.
     */
    private static final int QUERY_TYPE_AIT_ME = 1;
    private static final int QUERY_TYPE_SENT_BY_ME = 2;

    private Api api = ApiFactory.create(Api.class);

    /**
     * Private so the holder's instance is the only one; registering here puts the EventBus
     * subscription in place as soon as get() first loads the instance.
     */
    private PublicChatHallModel() {
        EventBus.getDefault().register(this);
    }

    public static class PublicChatHallModelHolder {
        public static final PublicChatHallModel instance = new PublicChatHallModel();
    }

    public static PublicChatHallModel get() {
        return PublicChatHallModelHolder.instance;
    }


    @Override
    public Observable<EnterChatRoomResultData> enterRoom(long roomId, int overrideStrategy) {
        // The work runs inside create, so nothing happens until subscription, and the blocking
        // user lookup below runs on the computation scheduler rather than the main thread.
        return Observable.<EnterChatRoomResultData>create(emitter -> {
            long id = roomId;
            // A roomId of 0 means use the public chat room id from the cached init info; if that
            // is also 0 the stream fails without calling the SDK.
            if (id == 0) {
                id = InitialModel.get().getCacheInitInfo().getPublicChatRoomId();
            }
            if (id == 0) {
                emitter.onError(new Throwable("error：roomId == 0"));
                return;
            }

            EnterChatRoomData data = new EnterChatRoomData(String.valueOf(id));
            UserInfo info = UserModel.get().getCurrentUserInfo().blockingGet();
            Map<String, Object> map = null;
            // When user info is missing the error is emitted and map stays null, so the null check
            // below returns before the room is entered.
            if (info == null) {
                emitter.onError(new Throwable("userInfo is null"));
            } else {
                map = getUserExtension(info);
            }
            if (map == null) {
                return;
            }
            // getUserExtension returns an empty map when it has nothing to add, and then no
            // extension is set on the enter request.
            if (map.size() > 0) {
                data.setExtension(map);
            }

            //开始登陆
            NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(data, overrideStrategy)
                    .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                        @Override
                        public void onSuccess(EnterChatRoomResultData param) {
                            emitter.onNext(param);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(int code) {
                            //进入聊天室失败
                            emitter.onError(new Throwable(String.valueOf(code)));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            emitter.onError(exception);
                        }
                    });
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }


    @Override
    public Single<ServiceResult<List<PublicChatHallMessage>>> getAitMeHistoryMessage(int page) {
        // Requests one page of at most 20 messages that mention the current uid;
        // getSentHistoryMessage differs only in passing type 2.
        return api.getMyHistoryMessage(String.valueOf(AuthModel.get().getCurrentUid()), QUERY_TYPE_AIT_ME, page, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ServiceResult<List<PublicChatHallMessage>>> getSentHistoryMessage(int page) {
        return api.getMyHistoryMessage(String.valueOf(AuthModel.get().getCurrentUid()), QUERY_TYPE_SENT_BY_ME, page, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Looks up the current user's member record in the public hall room and stores it in
     * PublicChatHallDataManager.mOwnerMember. It emits success even when the list is empty or no
     * member matches, which leaves the stored member unchanged. No scheduler is applied here.
     */
    public Single<String> getOwnerInfo() {
        return Single.<String>create(emitter -> {
            List<String> list = new ArrayList<>();
            list.add("" + AuthModel.get().getCurrentUid());
            NIMChatRoomSDK.getChatRoomService().fetchRoomMembersByIds(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()), list)
                    .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                        @Override
                        public void onSuccess(List<ChatRoomMember> param) {
                            //判断是否有数据
                            if (!CollectionUtils.isEmpty(param)) {
                                for (ChatRoomMember member : param) {
                                    // Accounts are compared as strings, so uid 1001 matches the
                                    // account "1001".
                                    if (Objects.equals(member.getAccount(), String.valueOf(AuthModel.get().getCurrentUid()))) {
                                        PublicChatHallDataManager.get().mOwnerMember = member;
                                    }
                                }
                            }
                            emitter.onSuccess("成功");
                        }

                        @Override
                        public void onFailed(int code) {
                            emitter.onError(new Throwable("失败" + code));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            emitter.onError(new Throwable("失败" + exception.toString()));
                        }
                    });
        });
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadLoginUserInfo(LoadLoginUserInfoEvent event) {
        // Enters the hall with override strategy 3. History loads only when the result code is
        // 200, while the owner lookup runs after any successful emission. An enter error is only
        // printed, and then neither follow-up runs.
        PublicChatHallModel.get()
                .enterRoom(PublicChatHallDataManager.get().getPublicChatHallId(), 3)
                .subscribe(enterChatRoomResultData -> {
                            if (enterChatRoomResultData.getResCode() == 200) {
                                PublicChatHallDataManager.get().loadHistory();
                            }
                            getOwnerInfo().subscribe();
                        },
                        Throwable::printStackTrace);
    }

    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage message, boolean resend) {
        // A null message throws at call time, before any Single exists, instead of arriving
        // through onError.
        if (message == null) {
            throw new IllegalArgumentException("ChatRoomMessage can't be null!");
        }
        return Single.<ChatRoomMessage>create(emitter -> {
            long myUid = AuthModel.get().getCurrentUid();
            Map<String, Object> ext = null;
            // Unlike enterRoom, this looks up the user by the current uid through getUserInfo and
            // blocks on the io scheduler set below.
            UserInfo userInfo = UserModel.get().getUserInfo(myUid).blockingGet();
            if (userInfo == null) {
                emitter.onError(new Throwable("userInfo is null"));
                return;
            } else {
                ext = getUserExtension(userInfo);
            }
            // The same map is used as both the local and the remote extension, so receivers get
            // the sender's profile fields under the sender's uid key.
            message.setLocalExtension(ext);
            message.setRemoteExtension(ext);

            NIMChatRoomSDK.getChatRoomService().sendMessage(message, resend).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    emitter.onSuccess(message);
                }

                @Override
                public void onFailed(int i) {
                    emitter.onError(new Exception(String.valueOf(i)));
                }

                @Override
                public void onException(Throwable throwable) {
                    emitter.onError(throwable);
                }
            });
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a one-entry map from the current uid string to a flat map of profile fields, so uid
     * 123 gives {"123": {...}}. Each toMap call receives the map built so far, and its return
     * value is carried forward. When the final map is null or empty, the outer map is returned
     * empty, so the shown code never returns null.
     */
    @Nullable
    private Map<String, Object> getUserExtension(UserInfo userInfo) {
        NobleInfo nobleInfo = userInfo.getNobleInfo();
        HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
        CarInfo carInfo = userInfo.getCarInfo();
        Map<String, Object> map = new HashMap<>(1);
        Map<String, Object> temp = userInfo.toMap(null, userInfo);
        // Noble fields are added only together with level fields: a user with noble level 2 but no
        // UserLevelVo gets neither.
        if (userLevelVo != null) {
            if (nobleInfo != null && nobleInfo.getLevel() > 0) {
                temp = nobleInfo.toMap(temp);
            }
            temp = userLevelVo.toMapForPublicChatHall(temp);
        }
        if (carInfo != null) {
            temp = carInfo.toMap(temp, carInfo);
        }
        // Headwear fields are added only when its status equals 1.
        if (headWearInfo != null && headWearInfo.getStatus() == 1) {
            temp = headWearInfo.toMap(temp);
        }

        if (temp != null && temp.size() > 0) {
            String key = String.valueOf(AuthModel.get().getCurrentUid());
            map.put(key, temp);
        }
        return map;
    }

    /**
     * getMyHistoryMessage sends uid, type, page and pageSize as query parameters; userMute posts
     * its four values as form fields.
     */
    interface Api {
        /**
         * 获取与我相关消息(我发出的，或者@我的)
         *
         * @param page 页数
         */
        @GET("/public/chatroom/getMsg")
        Single<ServiceResult<List<PublicChatHallMessage>>> getMyHistoryMessage(@Query("uid") String uid, @Query("type") int type, @Query("page") int page, @Query("pageSize") int pageSize);

        @POST("/userMute/record/add")
        @FormUrlEncoded
        Single<ServiceResult<String>> userMute(@Field("roomId") long roomId, @Field("targetUid") long targetUid, @Field("muteTime") long muteTime, @Field("reason") String reasonStr);
    }


    @Override
    public Single<String> userMute(long roomId, long targetUid, long muteTime, String reasonStr) {
        // Relies on RxHelper.singleMainResult to turn the ServiceResult<String> response into the
        // Single<String> returned here.
        return api.userMute(roomId, targetUid, muteTime, reasonStr).compose(RxHelper.singleMainResult(true));
    }
}

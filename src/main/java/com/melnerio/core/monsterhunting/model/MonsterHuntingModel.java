/*
 * Keeps a live list of monster entries that is fed both by a server list request and by NIM global
 * broadcasts. It also relays sent attack attachments to the chat-room event stream. Broadcast JSON
 * is reduced to its "body" and dispatched by its first and second codes into refreshMonster. That
 * method upserts by monster id, posts a MonsterUpdateEvent with the list and starts a shared
 * countdown that lowers each entry's seconds-before-appear once a second. Entries with final
 * statuses are removed after a fixed delay, and queued attachments are drained one per 150 ms. The
 * remaining calls wrap Retrofit endpoints and add the ticket and uid from AuthModel.
 */
package com.melnerio.core.monsterhunting.model;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Single;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.BaseProtocol;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.im.custom.bean.MonsterAttackAttachment;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.monsterhunting.bean.MonsterAttackInfo;
import com.melnerio.core.monsterhunting.bean.MonsterHuntingResult;
import com.melnerio.core.monsterhunting.bean.MonsterInfo;
import com.melnerio.core.monsterhunting.bean.MonsterProtocol;
import com.melnerio.core.monsterhunting.rxevent.MonsterUpdateEvent;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.library.utils.CollectionUtils;

import bus.EventBus2;

import io.reactivex.functions.Consumer;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.log.Logger2;

import we.ApiFactory;

/**
 * Singleton created by get(). Because the constructor registers the broadcast observer,
 * registration happens once per instance.
 */
public class MonsterHuntingModel extends BaseModel implements IMonsterHuntingModel {
    private static final String TAG = MonsterHuntingModel.class.getSimpleName();
    private static volatile IMonsterHuntingModel instance;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the model, so the first
     * get() must run on a thread that has a Looper.
     */
    private UiHandler handler = new UiHandler(this);

    /**
     * This list is static and shared by broadcast handling, the countdown, the delayed removals
     * and getMonsterList, which clears it before each load.
     */
    private static final List<MonsterProtocol.DataBean> monsterList = new LinkedList<>();

    /**
     * At most one timer exists at a time. startCountTime only builds one while this is null, and
     * onFinish sets it back to null.
     */
    private static volatile CountDownTimer countDownTimer;

    public static IMonsterHuntingModel get() {
        if (instance == null) {
            synchronized (MonsterHuntingModel.class) {
                if (instance == null) {
                    instance = new MonsterHuntingModel();
                }
            }
        }
        return instance;
    }


    private Api api;

    private MonsterHuntingModel() {
        // The Api proxy is built before the observer is registered. Any later call can therefore
        // use it.
        api = ApiFactory.create(Api.class);
        registerMonsterBroadcastMessage();
    }

    /**
     * 收到魔物消息刷新房间魔物列表数据
     *
     * @param data MonsterProtocol.DataBean
     */
    private void refreshMonster(MonsterProtocol.DataBean data) {
        // Upserts by monster id. The first entry with a matching id is replaced; otherwise the
        // data is appended. For example, with [id 1, id 2], data with id 2 replaces the second
        // entry and the size stays 2, while id 3 is appended and the size becomes 3.
        boolean hasExit = false;
        int size = monsterList.size();
        for (int i = 0; i < size; i++) {
            if (monsterList.get(i).getMonsterId() == data.getMonsterId()) {
                monsterList.set(i, data);
                hasExit = true;
                break;
            }
        }
        if (!hasExit) {
            monsterList.add(data);
        }
        // An event is posted on every call, even when an entry was only replaced with equal data.
        EventBus2.post(new MonsterUpdateEvent(monsterList));
        // If a timer is already running, this call does nothing and the new entry is counted by
        // that timer's ticks.
        startCountTime();
    }


    /**
     * FIFO of sent attachments with first code 17. Only onSendMonsterAttackMessageSuccess adds to
     * it, and UiHandler takes items from the front.
     */
    private List<CustomAttachment> magicQueue = new ArrayList<>();


    /**
     * 注册全局广播消息
     */
    private void registerMonsterBroadcastMessage() {
        // The true flag registers the observer. Each incoming broadcast goes through the checks
        // below before reaching onReceivedNimBroadcastMessage.
        NIMSDK.getMsgServiceObserve().observeBroadcastMessage(new Observer<BroadcastMessage>() {
            @Override
            public void onEvent(BroadcastMessage broadcastMessage) {
                if (broadcastMessage != null) {
                    String content = broadcastMessage.getContent();
                    Logger2.logObject("全局广播:" + content);
                    // Empty content, JSON that fails to parse (the exception is swallowed, leaving
                    // jsonObject null), and a missing or empty "body" all drop the broadcast
                    // without notice.
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSONObject.parseObject(content);
                    } catch (Exception e) {
                    }
                    if (jsonObject == null) {
                        return;
                    }
                    if (jsonObject.containsKey("body")) {
                        String body = jsonObject.getString("body");
                        if (TextUtils.isEmpty(body)) {
                            return;
                        }
                        // Only the "body" string is passed on; the other keys of the outer object
                        // are ignored.
                        onReceivedNimBroadcastMessage(body);
                    }
                }
            }
        }, true);
    }

    /**
     * 开始倒计时
     */
    private void startCountTime() {
        if (countDownTimer == null) {
            // Runs for 300000 ms with a tick every 1000 ms, which is up to 300 ticks (five
            // minutes) per timer.
            countDownTimer = new CountDownTimer(300000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    boolean dataChange = false;
                    int size = monsterList.size();
                    for (int i = 0; i < size; i++) {
                        MonsterProtocol.DataBean dataBean = monsterList.get(i);
                        // Each positive seconds-before-appear value drops by one per tick and
                        // stops at 0. For example, 3 becomes 2, 1, then 0 over three ticks and is
                        // left alone after that.
                        if (dataBean.getBeforeAppearSeconds() > 0) {
                            dataBean.setBeforeAppearSeconds(dataBean.getBeforeAppearSeconds() - 1);
                            dataChange = true;
                        }
                    }
                    // An event is posted only on ticks where at least one entry changed, so the
                    // countdown goes quiet once every entry reaches 0.
                    if (dataChange) {
                        EventBus2.post(new MonsterUpdateEvent(monsterList));
                    }
                }

                @Override
                public void onFinish() {
                    // This is cleared first so that the startCountTime call below builds a new
                    // timer instead of returning early.
                    countDownTimer = null;
                    int size = monsterList.size();
                    boolean hasMonsterCountTime = false;
                    for (int i = 0; i < size; i++) {
                        MonsterProtocol.DataBean dataBean = monsterList.get(i);
                        if (dataBean.getBeforeAppearSeconds() > 0) {
                            hasMonsterCountTime = true;
                        }
                    }
                    // Another five-minute timer starts only if some entry still has seconds left.
                    // Otherwise counting stays idle until the next refreshMonster.
                    if (hasMonsterCountTime) {
                        startCountTime();
                    }
                }
            };
            countDownTimer.start();
        }

    }

    /**
     * 收到魔物狩猎广播
     *
     * @param body
     */
    private void onReceivedNimBroadcastMessage(String body) {
        AbsNimLog.e("mylog", "广播" + body);
        BaseProtocol baseProtocol = null;
        try {
            // A parse failure is swallowed and the body is dropped.
            baseProtocol = JSON.parseObject(body, BaseProtocol.class);
        } catch (Exception e) {
        }
        if (baseProtocol == null) {
            return;
        }
        // Only first code 17 is handled. Second codes other than 171, 172 and 173 fall through the
        // switch and do nothing.
        if (baseProtocol.getFirst() == 17) {
            switch (baseProtocol.getSecond()) {
                case 171://魔物狩猎
                    // The body is parsed a second time as MonsterProtocol to get the typed data
                    // entry.
                    MonsterProtocol monsterProtocol = JSON.parseObject(body, MonsterProtocol.class);
                    refreshMonster(monsterProtocol.getData());
                    break;
                case 172://魔物活动广播通知
                    monsterProtocol = JSON.parseObject(body, MonsterProtocol.class);
                    final MonsterProtocol.DataBean monsterActivity = monsterProtocol.getData();
                    Log.e(TAG, String.format("hotFragment: first: %s, second: %s", String.valueOf(baseProtocol.getFirst()), String.valueOf(baseProtocol.getSecond())));
                    Log.e(TAG, String.format("hotFragment: status: %s, notifyMessage: %s", monsterActivity.getMonsterStatus(), monsterActivity.getNotifyMessage()));
                    // Only status 4 entries are upserted; other statuses are just logged. After 10
                    // seconds on the Android main thread, the first entry with the same id is
                    // removed and an event is posted. If no entry matches by then, for example
                    // because getMonsterList cleared the list, nothing is posted.
                    if (monsterActivity.getMonsterStatus() == 4) {
                        refreshMonster(monsterActivity);
                        //延迟10s后从列表中移除该魔物
                        Single.just(monsterActivity)
                                .delay(10L, TimeUnit.SECONDS)
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<MonsterProtocol.DataBean>() {
                                    @Override
                                    public void accept(MonsterProtocol.DataBean monsterActivity) throws Exception {
                                        int size = monsterList.size();
                                        for (int i = 0; i < size; i++) {
                                            if (monsterList.get(i).getMonsterId() == monsterActivity.getMonsterId()) {
                                                monsterList.remove(i);
                                                EventBus2.post(new MonsterUpdateEvent(monsterList));
                                                break;
                                            }
                                        }
                                    }
                                });
                    }
                    break;
                case 173://魔物活动结果
                    // The untyped data is serialized back to a JSON string and parsed again to
                    // convert it into MonsterHuntingResult.
                    MonsterHuntingResult monsterResult = JSON.parseObject(JSON.toJSONString(baseProtocol.getData()), MonsterHuntingResult.class);
                    Log.e(TAG, String.format("hotFragment: first: %s, second: %s", String.valueOf(baseProtocol.getFirst()), String.valueOf(baseProtocol.getSecond())));
                    if (monsterResult.getMonster() != null) {
                        Log.e(TAG, String.format("hotFragment: status: %s, notifyMessage: %s", monsterResult.getMonster().getMonsterStatus(), monsterResult.getMonster().getNotifyMessage()));
                        // Works like case 172, but the status checked is 3, it applies to the
                        // result's monster, and removal waits 30 seconds instead of 10.
                        if (monsterResult.getMonster().getMonsterStatus() == 3) {
                            refreshMonster(monsterResult.getMonster());
                            //延迟30s后从列表中移除该魔物
                            Single.just(monsterResult.getMonster())
                                    .delay(30L, TimeUnit.SECONDS)
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<MonsterProtocol.DataBean>() {
                                        @Override
                                        public void accept(MonsterProtocol.DataBean monsterResult) throws Exception {
                                            int size = monsterList.size();
                                            for (int i = 0; i < size; i++) {
                                                if (monsterList.get(i).getMonsterId() == monsterResult.getMonsterId()) {
                                                    monsterList.remove(i);
                                                    EventBus2.post(new MonsterUpdateEvent(monsterList));
                                                    break;
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 处理排队中的魔物狩猎自定义消息
     */
    private void parseChatRoomAttachment(CustomAttachment attachment) {
        // Handles only first code 17 with second code 174. The cast depends on attachments with
        // those codes being MonsterAttackAttachment instances.
        if (attachment.getFirst() != 17) {
            return;
        }
        switch (attachment.getSecond()) {
            case 174://魔物攻击生命值变化消息通知
                MonsterAttackAttachment monsterAttackAttachment = (MonsterAttackAttachment) attachment;
                // The attack receive info is forwarded as a RoomEvent with event 41 to every
                // subscriber of the chat-room event stream.
                IMNetEaseManager.get().getChatRoomEventObservable()
                        .onNext(new RoomEvent().setEvent(41)
                                .setMonsterAttackReceiveInfo(monsterAttackAttachment.getMonsterAttackReceiveInfo()));
                break;

        }
    }

    @Override
    public Single<ServiceResult<MonsterAttackInfo>> attackMonster(String monsterId, String roomUid, String magicId) {
        // The ticket and current uid are read at call time. The uid is sent in its string form.
        String ticket = AuthModel.get().getTicket();
        long currentUid = AuthModel.get().getCurrentUid();
        return api.attackMonster(String.valueOf(currentUid), monsterId, roomUid, magicId, ticket)
                .compose(new Transformer<>());
    }


    @Override
    public void getMonsterList(String roomUid, String ticket) {
        // The list is cleared right away, before the request returns, so until the response
        // arrives it stays empty apart from broadcasts that come in.
        monsterList.clear();
        api.getMonsterList(roomUid, ticket)
                .compose(new Transformer<>())
                .subscribe(new Consumer<ServiceResult<List<MonsterProtocol.DataBean>>>() {
                    @Override
                    public void accept(ServiceResult<List<MonsterProtocol.DataBean>> serviceResult) throws Exception {
                        List<MonsterProtocol.DataBean> dataList = serviceResult.getData();
                        if (!CollectionUtils.isEmpty(dataList)) {
                            for (int i = 0; i < dataList.size(); i++) {
                                MonsterProtocol.DataBean dataBean = dataList.get(i);
                                //只保留180秒内出现的魔物
                                if (dataBean.getBeforeAppearSeconds() <= 180L) {
                                    refreshMonster(dataBean);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public Single<ServiceResult<MonsterHuntingResult>> getRoomMonsterHuntingResult(String monsterId) {
        String ticket = AuthModel.get().getTicket();
        return api.getRoomMonsterHuntingResult(monsterId, ticket).compose(new Transformer<>());
    }

    @Override
    public Single<ServiceResult<MonsterInfo>> getRoomMonsterList() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room, an error Single is returned and no request is made.
        if (roomInfo == null) {
            return Single.error(new Throwable("房间信息为空"));
        }
        String roomUid = String.valueOf(roomInfo.getUid());
        String ticket = AuthModel.get().getTicket();
        return api.getRoomMonsterList(roomUid, ticket).compose(new Transformer<>());
    }


    @Override
    public void onSendMonsterAttackMessageSuccess(ChatRoomMessage message) {
        // Only custom messages whose attachment has first code 17 are queued. The first item added
        // to an empty queue schedules a drain after 150 ms, and later items are picked up by that
        // drain. For example, three items added at once are processed at about 150, 300 and 450
        // ms.
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment.getFirst() == 17) {
                magicQueue.add(attachment);
                if (magicQueue.size() == 1) {
                    handler.sendEmptyMessageDelayed(0, 150L);
                }
            }
        }
    }

    @Override
    public Single<ChatRoomMessage> sendMonsterHuntingMagicMessage(MonsterAttackInfo monsterAttackInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // A missing room or missing attack info returns an error Single without sending anything.
        if (roomInfo == null || monsterAttackInfo == null) {
            return Single.error(new Throwable("房间信息或者收到魔法为空"));
        }
        long currentUid = AuthModel.get().getCurrentUid();
        MonsterAttackAttachment attachment = new MonsterAttackAttachment();
        attachment.setUid(String.valueOf(currentUid));
        attachment.setMonsterAttackInfo(monsterAttackInfo);
        // The message is addressed by the room's roomId rather than its uid. The current uid and
        // attack info travel in the attachment.
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment);
        return IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * Static and holding the model only through a WeakReference. Once the model is collected,
     * pending messages are ignored.
     */
    private static class UiHandler extends Handler {
        WeakReference<MonsterHuntingModel> mReference;

        UiHandler(MonsterHuntingModel model) {
            mReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            MonsterHuntingModel model = mReference.get();
            if (model == null) {
                return;
            }
            super.handleMessage(msg);
            // Processes one attachment per message and schedules another message 150 ms later
            // while items remain.
            if (model.magicQueue.size() > 0) {
                CustomAttachment attachment = model.magicQueue.remove(0);
                if (attachment != null) {
                    model.parseChatRoomAttachment(attachment);
                }
            }
            if (model.magicQueue.size() > 0) {
                sendEmptyMessageDelayed(0, 150L);
            }
        }
    }

    /**
     * Retrofit endpoint definitions, built by ApiFactory in the constructor. For
     * queryMonstersInfo, Retrofit sends the String[] query as one monsterIds parameter per
     * element.
     */
    private interface Api {
        /**
         * 房间魔物信息
         *
         * @param roomUid
         * @return MonsterInfo
         */
        @retrofit2.http.GET("/v1/monster/ongoing")
        Single<ServiceResult<MonsterInfo>> getRoomMonsterList(
                @Query("roomUid") String roomUid,
                @Query("ticket") String ticket);

        /**
         * 获取魔物活动列表
         */
        @retrofit2.http.GET("v1/monster/list")
        Single<ServiceResult<List<MonsterProtocol.DataBean>>> getMonsterList(
                @Query("roomId") String roomId,
                @Query("ticket") String ticket);

        /**
         * 发起魔物围观狩猎的攻击请求
         *
         * @param monsterId
         * @param text
         * @param ticket
         * @return MonsterAttackInfo
         */
        @FormUrlEncoded
        @POST("/v1/monster/attack")
        Single<ServiceResult<MonsterAttackInfo>> attackMonster(
                @retrofit2.http.Field("uid") String uid,
                @retrofit2.http.Field("monsterId") String monsterId,
                @retrofit2.http.Field("roomUid") String text,
                @retrofit2.http.Field("magicId") String magicId,
                @retrofit2.http.Field("ticket") String ticket
        );

        /**
         * 获取魔物狩猎结果信息
         *
         * @param monsterId
         * @param ticket
         * @return MonsterHuntingResult
         */
        @retrofit2.http.GET("/v1/monster/draw/result")
        Single<ServiceResult<MonsterHuntingResult>> getRoomMonsterHuntingResult(
                @Query("monsterId") String monsterId,
                @Query("ticket") String ticket);


        /**
         * 查询魔物信息
         *
         * @param monsterIds
         * @param ticket
         */
        @retrofit2.http.GET("/v1/monster/query")
        Single<ServiceResult<MonsterInfo>> queryMonstersInfo(
                @Query("monsterIds") String[] monsterIds,
                @Query("ticket") String ticket);
    }
}

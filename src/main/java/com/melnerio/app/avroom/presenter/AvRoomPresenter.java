/*
 * Drives entering, staying in and leaving a voice chat room for a RoomEventView, keeping shared
 * room state in the AvRoomDataManager singleton. enterRoom runs one reactive chain: enter the IM
 * chat room, rebuild room info and the mic-position map from the room extension, attach a member
 * to each occupied position, start the RTC engine, then report entry and load history, PK and
 * wish-gift data. Any failure in that chain goes through handleError, which maps the error message
 * text to a view callback. Separately, a polling job started at presenter creation refreshes the
 * online count every ten seconds until destruction; the other public methods are one-shot loads
 * the view triggers.
 */
package com.melnerio.app.avroom.presenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.room.callback.RoomEventView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import callback.RequestCallback2;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.util.Entry;
import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.DemoCache;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomMicInfo;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.channel_page.bean.HelloMessageInfo;
import com.melnerio.core.channel_page.model.ChannelPageModel;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.im.custom.bean.RoomPkBean;
import com.melnerio.core.manager.AudioEngineManager;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.talsalin.event.AudioPartyOpenEvent;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.SuperAdminInfo;
import com.melnerio.core.monsterhunting.bean.MonsterInfo;
import com.melnerio.core.monsterhunting.model.MonsterHuntingModel;
import com.melnerio.core.patriarch.exception.PmRoomLimitException;
import com.melnerio.core.public_chat_hall.manager.PublicChatHallDataManager;
import com.melnerio.core.room.anotherroompk.RoomPKModel;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.bean.RoomResult;
import com.melnerio.core.room.giftvalue.helper.GiftValueMrg;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.room.model.MicQueueModel;
import com.melnerio.core.room.pk.model.PkModel;
import com.melnerio.core.room.queue.bean.MicMemberInfo;
import com.melnerio.core.room.queuing_mic.bean.QueuingMicMemeberInfo;
import com.melnerio.core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.melnerio.core.room.queuing_mic.event.QueuingMicNotEmptyEvent;
import com.melnerio.core.room.wishlist.WishListModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.super_admin.SuperAdminDataMrg;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.LogUtils;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.base.PresenterEvent;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.NumberUtils;

import com.melnerio.library.common.util.ThreadPoolManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AvRoomPresenter extends BaseMvpPresenter<RoomEventView> {
    private final AvRoomModel avRoomModel = AvRoomModel.get();
    private final Gson gson = new Gson();
    /**
     * Holds the subscription of the online-count polling job; it is set in that observer's
     * onSubscribe and disposed and cleared in onDestroyPresenter.
     */
    private Disposable disposable;


    /**
     * Errors in the enter-room chain carry their code as the Throwable message, so the switch
     * compares the message text; a null message becomes "null" via String.valueOf and falls to the
     * default branch.
     */
    private void handleError(Throwable throwable) {
        throwable.printStackTrace();

        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        }
        switch (String.valueOf(throwable.getMessage())) {
            // For "404" and "13002" the view is told the room was joined, using the room uid held
            // in AvRoomDataManager; enterRoom raises "13002" itself when the target is the public
            // chat hall.
            case "404":
            case "13002":
                if (getMvpView() != null) {
                    getMvpView().onRoomJoined(AvRoomDataManager.get().getRoomUid());
                }
                break;
            case "403"://无权限
                if (getMvpView() != null) {
                    getMvpView().onRoomError(-1, "无权限");
                }
                break;
            case "414":
                if (getMvpView() != null) {
                    getMvpView().onRoomError(-1, "参数错误");
                }
                break;
            case "13001":
                if (getMvpView() != null) {
                    getMvpView().onRoomError(-1, "IM主连接状态异常");
                }
                break;
            case "13003":
                if (getMvpView() != null) {
                    getMvpView().onRoomClosed();
                }
                break;
            // "500" is deliberately silent: no view callback, only the room event posted after the
            // switch.
            case "500":
                break;
            // "-1101" is the code this class creates when the enter result, its room info or its
            // mic queue is missing, so the half-entered room is left before the error is shown.
            case "-1101":
                exitRoom();
                if (getMvpView() != null) {
                    getMvpView().onRoomError(-1, "网络异常");
                }
                break;
            default:
                if (getMvpView() != null) {
                    getMvpView().onRoomError(-1, "网络异常");
                }
                break;
        }
        // Runs after every branch, including "500", so listeners on the chat room event stream
        // always see event 20 once per handled error.
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(20));
    }

    /**
     * 获取麦位状态
     */
    private Observable<SparseArray<RoomQueueInfo>> fetchMicQueueMembers(List<String> chatRoomMembers) {
        // With no occupied positions there is nothing to fetch, so the map already filled by
        // parseMicQueue is emitted as is.
        if (CollectionUtils.isEmpty(chatRoomMembers)) {
            return Observable.just(AvRoomDataManager.get().mMicQueueMemberMap);
        }
        // Fetches the IM members for the collected accounts and, on the main thread, writes each
        // member's extension into the queue map before emitting that same shared map.
        return IMNetEaseManager.get().fetchRoomMembersByIds(chatRoomMembers)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .flatMap(list -> updateQueueMemberExtensions(list)).toObservable();
    }

    /**
     * Each entry's key is a mic position and its value a JSON object describing the member on it;
     * Integer.parseInt throws on a non-numeric key, which fails the enter chain and reaches
     * handleError through the default branch.
     */
    private List<String> parseMicMemberAccounts(List<Entry<String, String>> entries) {
        List<String> memberAccounts = new ArrayList<>();
        if (!CollectionUtils.isEmpty(entries)) {
            JsonParser parse = new JsonParser();
            for (Entry<String, String> entry : entries) {
                RoomQueueInfo roomQueueInfo =
                        AvRoomDataManager.get().mMicQueueMemberMap.get(Integer.parseInt(entry.key));
                // Entries for positions that parseMicQueue did not create are skipped, so only
                // known positions gain a member and contribute an account.
                if (roomQueueInfo != null) {
                    JsonElement element = parse.parse(entry.value);
                    JsonObject jsonObject = element.getAsJsonObject();
                    if (jsonObject != null) {
                        MicMemberInfo micMemberInfo =
                                gson.fromJson(jsonObject, MicMemberInfo.class);
                        memberAccounts.add(micMemberInfo.getAccount());
                        roomQueueInfo.mChatRoomMember = micMemberInfo;
                    }
                    // Re-puts the same object under the same key; the map already held it, so this
                    // only matters for the member assignment just made on it.
                    AvRoomDataManager.get().mMicQueueMemberMap.put(Integer.valueOf(entry.key), roomQueueInfo);
                }
            }
        }

        // Reports how many accounts were collected; for example, three occupied positions give
        // mic_user_num "3".
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mic_user_num", String.valueOf(memberAccounts.size()));
        StatisticManager.Instance().onEvent("room_mike_show",
                "房间麦位曝光", hashMap);

        return memberAccounts;
    }


    /**
     * Mutates the shared queue map in place for every fetched member and emits that map, so
     * downstream code and AvRoomDataManager see the same instance.
     */
    private static SingleSource<SparseArray<RoomQueueInfo>> updateQueueMemberExtensions(List<ChatRoomMember> members)
            throws Exception {
        for (ChatRoomMember member : members) {
            AvRoomDataManager.get().updateQueueChatRoomMemberExtension(member);
        }
        return Single.just(AvRoomDataManager.get().mMicQueueMemberMap);
    }

    // 解析麦序信息，返回是否存在麦序
    private boolean parseMicQueue(Map<String, Object> roomExt) {
        // The micQueue extension is a JSON object whose keys are position numbers and whose values
        // are themselves JSON strings of RoomMicInfo, hence the two-stage parse below.
        String micQueueString = (String) roomExt.get("micQueue");
        LogUtils.d(micQueueString);
        if (TextUtils.isEmpty(micQueueString)) {
            return false;
        }
        // Gift value observers are cleared only when a queue is present, because the positions
        // they watched are about to be rebuilt.
        GiftValueMrg.get().clearObsever();
        Map<String, String> roomQueueInfoMap =
                gson.fromJson(micQueueString, new TypeToken<Map<String, String>>() {
        }.getType());
        for (Map.Entry<String, String> entry : roomQueueInfoMap.entrySet()) {
            String value = entry.getValue();
            RoomMicInfo roomMicInfo = gson.fromJson(value, RoomMicInfo.class);
            RoomQueueInfo roomQueueInfo = new RoomQueueInfo(roomMicInfo, null);
            // Each position gets a fresh RoomQueueInfo with no member; members are attached later
            // from queryRoomMicInfo in parseMicMemberAccounts.
            AvRoomDataManager.get().mMicQueueMemberMap.put(Integer.valueOf(entry.getKey()), roomQueueInfo);
        }
        return true;
    }


    @Nullable
    private ObservableSource<List<Entry<String, String>>> handleEnterRoomResult(EnterChatRoomResultData result) {
        // Stored before the null check, so a failed entry also overwrites any earlier result with
        // null.
        AvRoomDataManager.get().mEnterChatRoomResultData = result;
        if (result == null) {
            return Observable.error(new Throwable("-1101"));
        }
        ChatRoomInfo roomInfo = result.getRoomInfo();
        if (roomInfo == null) {
            return Observable.error(new Throwable("-1101"));
        }
        // The online count is written to the old room info first and then copied onto the
        // replacement below, so it survives the swap.
        AvRoomDataManager.get().mCurrentRoomInfo.onlineNum = roomInfo.getOnlineUserCount();
        Map<String, Object> roomExt = roomInfo.getExtension();

        if (roomExt != null) {
            String roomInfoString = (String) roomExt.get("roomInfo");
            if (!TextUtils.isEmpty(roomInfoString)) {
                // Room info parsed from the IM extension replaces the server copy, but the room id
                // is taken from the IM room and the red envelope switch from the previous info,
                // since those are kept from outside the extension.
                RoomInfo serviceRoomInfo = gson.fromJson(roomInfoString, RoomInfo.class);
                serviceRoomInfo.setRoomId(Long.parseLong(roomInfo.getRoomId()));
                serviceRoomInfo.setServerRedEnvelopeSwitch(AvRoomDataManager.get().mCurrentRoomInfo.serverRedEnvelopeSwitch);
                serviceRoomInfo.onlineNum = AvRoomDataManager.get().mCurrentRoomInfo.onlineNum;
                AvRoomDataManager.get().mCurrentRoomInfo = serviceRoomInfo;
            }
            // Only a room whose extension has a mic queue proceeds to query mic occupants;
            // otherwise the chain fails with "-1101" below, even if roomInfo was parsed.
            if (parseMicQueue(roomExt)) {
                return avRoomModel.queryRoomMicInfo(roomInfo.getRoomId());
            }
        }

        return Observable.error(new Throwable("-1101"));
    }

    private static SingleSource<HelloMessageInfo> checkHelloMessage2(Long aLong) throws Exception {
        return ChannelPageModel.get().checkHelloMessage();
    }

    private void showRoomPopup(HelloMessageInfo helloMessageInfo) throws Exception {
        // Shown only when the server response asks for a room popup.
        if (getMvpView() != null && helloMessageInfo.getRoomPopup()) {
            getMvpView().showHelloMessage(helloMessageInfo);
        }
    }

    /**
     * 非房主时检查是否有新人礼物
     */
    @SuppressLint("CheckResult")
    public void checkNewUserGift() {
        // Room owners never get the new-user gift check.
        if (AvRoomDataManager.get().isRoomOwner()) return;

        if (DemoCache.readNewUserGift()) {
            // The check runs three seconds after the call and is tied to the presenter lifecycle;
            // errors are swallowed, so the saved flag stays set and the check repeats on a later
            // entry.
            Single.timer(3, TimeUnit.SECONDS)
                    .flatMap(AvRoomPresenter::fetchNewUserGift)
                    .compose(this.bindToLifecycle())
                    .subscribe(this::showNewUserGift, e -> { });
        }
    }

    private static SingleSource<GiftInfo> fetchNewUserGift(Long aLong) throws Exception {
        return AvRoomModel.get().getNewUserGift();
    }

    private void showNewUserGift(GiftInfo giftInfo) throws Exception {
        // The flag is cleared on any successful fetch, even when the gift has no URL and nothing
        // is shown, so the gift is offered at most once after a success.
        DemoCache.saveNewUserGift(false);
        if (getMvpView() != null
                && !TextUtils.isEmpty(giftInfo.getGiftUrl())) {
            getMvpView().showGiftInfo(giftInfo);
        }
    }

    /**
     * Only the current uid and the room's audio SDK type are used; the queue map argument just
     * lets this sit in doOnNext of the enter chain.
     */
    private static void startRtcEngine(RoomInfo roomInfo, SparseArray<RoomQueueInfo> queueMember) throws Exception {
        AudioEngineManager.get().startRtcEngine(AuthModel.get().getCurrentUid(), roomInfo.getAudioSdkType());
    }

    private static void postAudioPartyOpenEvent(ServiceResult<?> result) throws Exception {
        EventBus.getDefault().post(new AudioPartyOpenEvent());
    }

    private void onRoomEntered(RoomInfo roomInfo, int passwordFailFlg, String password,
                               SparseArray<RoomQueueInfo> mQueueMemberMap) throws Exception {
        long currentUid = AuthModel.get().getCurrentUid();
        if (getMvpView() != null) {
            getMvpView().onRoomEntered();
        }
        // A passwordFailFlg equal to 8 is sent as 1 and any other value as 0; on success an
        // AudioPartyOpenEvent is posted on the default EventBus.
        avRoomModel.userRoomIn(String.valueOf(currentUid),
                roomInfo.getUid(),
                passwordFailFlg == 8 ? 1 : 0,
                password)
                .subscribe(AvRoomPresenter::postAudioPartyOpenEvent);

        // History is loaded from the stored clear-screen time so messages cleared earlier are not
        // reloaded.
        avRoomModel.loadMessageHistory(AvRoomDataManager.get().clearScreenTime);
        IMNetEaseManager.get().joinAvRoom();

        // Runs last so that PK and wish-gift state is loaded only once the room has been entered
        // and joined.
        loadRoomPkAndWishGift();
    }

    @SuppressLint("CheckResult")
    private void loadRoomPkAndWishGift() {
        if (AvRoomDataManager.get().isOpenPKMode()) {
            PkModel.get().reloadPkInfo();
        }

        // Cross-room PK data is fetched by room uid, and each update is pushed into shared live
        // data by onRoomPkChanged.
        if (AvRoomDataManager.get().isOpenAnotherPKMode()) {
            RoomPKModel.INSTANCE.getRoomPKData(AvRoomDataManager.get().getRoomUid())
                    .compose(bindToLifecycle())
                    .subscribe(AvRoomPresenter::onRoomPkChanged);
        }

        if (AvRoomDataManager.get().isHasOpenWishGift()) {
            StatisticManager.Instance().onEvent("wishlist_pop_show",
                    "礼物心愿气泡曝光");
            WishListModel.INSTANCE.getRoomWishGiftListWithJava()
                    .compose(bindToLifecycle())
                    .subscribe(AvRoomPresenter::onWishGiftListLoaded);
        }
    }

    /**
     * Receives either a throwable or a result; a successful result with data shows the monster, a
     * failed result shows its error text.
     */
    private void onMonsterListLoaded(ServiceResult<MonsterInfo> result, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
        } else if (result.isSuccess()) {
            MonsterInfo monsterInfo = result.getData();
            if (monsterInfo != null) {
                getMvpView().showMonsterInfo(monsterInfo);
            }
        } else if (!result.isSuccess()) {
            getMvpView().showNotice(result.getError());
        }
    }


    private static void setSuperAdminList(List<ChatRoomMember> chatRoomMembers) throws Exception {
        AvRoomDataManager.get().setAllRoomSuperAdminList(chatRoomMembers);
    }

    /**
     * Copies only uid, avatar and nick, with the uid turned into the account string so admins can
     * be matched like IM members.
     */
    private static ChatRoomMember toChatRoomMember(SuperAdminInfo superAdminInfo) throws Exception {
        ChatRoomMember chatRoomMember = new ChatRoomMember();
        chatRoomMember.setAccount(String.valueOf(superAdminInfo.getUid()));
        chatRoomMember.setAvatar(superAdminInfo.getAvatar());
        chatRoomMember.setNick(superAdminInfo.getNick());
        return chatRoomMember;
    }

    private static void onRoomPkChanged(RoomPkBean roomPkBean) throws Exception {
        AvRoomDataManager.get().roomPkLiveData.setValue(roomPkBean);
        // In a single room, the remote audio of the PK opponent's uid is muted when its mic status
        // is 0 and unmuted otherwise.
        if (AvRoomDataManager.get().isSingleRoom()) {
            AudioEngineManager.get().setRemoteMute(roomPkBean.getAUid(),
                    roomPkBean.getAMicStatus() == 0);
        }
    }

    private static void onWishGiftListLoaded(List list) throws Exception {
        AvRoomDataManager.get().wishGiftLiveData.setValue(list);
    }

    private static SingleSource<?> fetchLimitRoomInfo(UserInfo userInfo) throws Exception {
        return AvRoomModel.get().getLimitRoomInfo();
    }

    private void handleRoomLimitError(Throwable throwable) throws Exception {
        // Only the room-limit exception is shown to the view; any other error is left to the
        // subscriber, which prints it.
        if (throwable instanceof PmRoomLimitException) {
            if (getMvpView() != null) {
                getMvpView().showLoadFailure(throwable);
            }
        }
    }

    private void notifyEnterError(Throwable throwable) throws Exception {
        if (getMvpView() != null) {
            getMvpView().onEnterRoomFail(throwable);
        }
    }

    private static void onQueuingMicLoaded(RespQueuingMicListInfo respQueuingMicListInfo,
                                           Throwable throwable) throws Exception {
        if (throwable == null) {
            List<QueuingMicMemeberInfo> queue = respQueuingMicListInfo.getQueue();
            // An event is posted only when the first page of the queue has someone in it.
            if (queue != null && queue.size() > 0) {
                EventBus.getDefault().post(new QueuingMicNotEmptyEvent());
            }
        }
    }

    @SuppressLint("CheckResult")
    public void enterRoom(@NonNull RoomInfo roomInfo, int passwordFailFlg, String password, String key) {
        // Entering the public chat hall through this path is turned into the "13002" branch of
        // handleError instead of a real entry.
        if (!TextUtils.isEmpty(PublicChatHallDataManager.get().getPublicChatHallUid())
                && Objects.equals(roomInfo.getUid(), Long.parseLong(PublicChatHallDataManager.get().getPublicChatHallUid()))) {
            handleError(new Throwable("13002"));
            return;
        }
        RoomInfo lastRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (lastRoomInfo != null) {
            // 如果是一样的房间，无需做处理
            if (lastRoomInfo.getUid() == roomInfo.getUid()) {
                getMvpView().showLoading();
                return;
            }
            // 退出上一个聊天室
            exitRoom();
        }
        // The server-side room info is stored before entering, so handleEnterRoomResult can read
        // its red envelope switch and online count.
        AvRoomDataManager.get().updateServiceRoomInfo(roomInfo);
        StatisticManager.Instance().onEvent("room_list_type", "区分房间类型:" + roomInfo.getRoomTypeLable());

        // 进入房间
        avRoomModel.enterRoom(roomInfo.getRoomId(), 3,
                passwordFailFlg, password, key)
                .flatMap(this::handleEnterRoomResult)
                .map(this::parseMicMemberAccounts)
                .flatMap(this::fetchMicQueueMembers)
                .compose(this.bindUntilEvent(PresenterEvent.DESTROY))
                .doOnNext(queueMember -> startRtcEngine(roomInfo, queueMember))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(res -> onRoomEntered(roomInfo, passwordFailFlg, key, res), this::handleError);
    }

    public void exitRoom() {
        // On success the view receives the room info returned by the model; failures are ignored.
        avRoomModel.exitRoom(new RequestCallback2<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo param) {
                if (getMvpView() != null) {
                    getMvpView().updateRoomInfo(param);
                }
            }

            @Override
            public void onFail(int code, String error) { }
        });
    }

    public void loadMonsterList() {
        MonsterHuntingModel.get().getRoomMonsterList()
                .compose(this.bindToLifecycle())
                .subscribe(this::onMonsterListLoaded);
    }

    public void loadNormalChatMembers() {
        // Without a current room there is no room id to query, so nothing happens.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        long currentUid = AuthModel.get().getCurrentUid();
        avRoomModel.getNormalChatMember(String.valueOf(roomInfo.getRoomId()), currentUid);
    }

    @SuppressLint("CheckResult")
    public void loadSuperAdminList() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // The admin list is turned item by item into chat room members and stored as one list in
        // AvRoomDataManager.
        HallModel.get().getRoomSuperAdminList(roomInfo.getUid())
                .compose(this.<List<SuperAdminInfo>>bindToLifecycle())
                .toObservable()
                .flatMap(l -> Observable.fromIterable(l))
                .map(AvRoomPresenter::toChatRoomMember)
                .toList()
                .subscribe(AvRoomPresenter::setSuperAdminList);
    }

    /**
     * 是否有青少年模式
     */
    public void checkParentMode() {
        // Does nothing unless the current user is in parent mode; then the limit room info is
        // fetched, and a limit error is shown via handleRoomLimitError.
        UserModel.get().getCurrentUserInfo()
                .filter(UserInfo::isParentMode)
                .flatMapSingle(AvRoomPresenter::fetchLimitRoomInfo)
                .doOnError(this::handleRoomLimitError)
                .subscribe(o -> { }, Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    public void requestRoomResult(String roomUidStr) {
        if (TextUtils.isEmpty(roomUidStr)) {
            return;
        }
        // Errors reach the view through doOnError and are then printed by the subscriber, so no
        // error goes unhandled.
        avRoomModel.requestRoomResult(roomUidStr, 0)
                .compose(this.<RoomResult>bindUntilEvent(PresenterEvent.DESTROY))
                .doOnError(this::notifyEnterError)
                .doOnSuccess(roomResult -> onRoomResult(roomUidStr, roomResult))
                .subscribe(r -> { }, Throwable::printStackTrace);
    }

    private void onRoomResult(String roomUidStr, RoomResult roomResult) throws Exception {
        // Three outcomes: no result shows a fixed failure message, a failed result is turned into
        // a throwable from its content, and a success is checked further for a usable room.
        if (roomResult == null) {
            if (getMvpView() != null) {
                getMvpView().onEnterRoomFail(new Throwable("请求房间信息失败,请稍后重试!"));
            }
        } else if (roomResult.isSuccess()) {
            RoomInfo roomInfo = roomResult.getData();
            // A missing room, a room id of 0 or an invalid room is reported as joined with the uid
            // parsed from the request string, not as a failure.
            if (roomInfo == null || roomInfo.getRoomId() == 0 || !roomInfo.isValid()) {
                if (getMvpView() != null) {
                    getMvpView().onRoomJoined(NumberUtils.parseLong(roomUidStr));
                }
            } else {
                // For rooms in queuing-mic mode the first page of 20 queued members is loaded so a
                // non-empty queue can be announced.
                if (AvRoomDataManager.get().isRoomInQueuingMicMode(roomInfo)) {
                    MicQueueModel.get().loadMicQueueList(roomInfo.getUid(),
                            1, 20)
                            .subscribe(AvRoomPresenter::onQueuingMicLoaded);
                }
                if (getMvpView() != null) {
                    getMvpView().showRoomInfo(roomInfo);
                }
            }
        } else {
            if (getMvpView() != null) {
                getMvpView().onEnterRoomFail(RxHelper.createThrowable(roomResult));
            }
        }
    }

    @Override
    public void onCreatePresenter(@Nullable Bundle savedState) {
        super.onCreatePresenter(savedState);
        // Polling starts with the presenter, not with entering a room, and skips ticks while no
        // room is current.
        startOnlineMemberJob();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // Copied to a local before the null check, since the polling observer writes the field.
        Disposable disposable0 = this.disposable;
        if (disposable0 != null) {
            disposable0.dispose();
            this.disposable = null;
        }
    }

    /**
     * 启动循环任务, 定期获取房间在线用户数
     */
    private void startOnlineMemberJob() {
        // First tick after one second, then every ten seconds, on a scheduler built from the
        // shared thread pool executor.
        Observable
                .interval(1, 10, TimeUnit.SECONDS,
                        io.reactivex.schedulers.Schedulers.from(ThreadPoolManager.getInstance().getExecutor()))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(final Long ignored) {
                        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        if (roomInfo == null) {
                            return;
                        }
                        Log.d("AvRoomPresenter", "onNext: roomInfo in startGetOnlineMemberNumberJob: " + roomInfo);
                        Log.d("AvRoomPresenter", "onNext: has login in IM: " + AuthModel.get().isImLogin());
                        // Each tick fetches fresh chat room info for the current room id; the
                        // result is handled on the main thread and dropped once the presenter is
                        // destroyed.
                        avRoomModel.startGetOnlineMemberNumberJob(roomInfo.getRoomId())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                                .subscribe(chatRoomInfo -> {
                                    if (chatRoomInfo == null) {
                                        return;
                                    }
                                    int onlineUserCount = chatRoomInfo.getOnlineUserCount();//房间实际在线人数
                                    // Small rooms hide super admins from the count, clamped at
                                    // zero: 4 online with 2 admins shows 2, 1 online with 3 admins
                                    // gives -2 and shows 0, while 15 online is shown as 15.
                                    if (onlineUserCount <= 10) {
                                        onlineUserCount = onlineUserCount -
                                                SuperAdminDataMrg.get().getSAdminList().size();
                                        if (onlineUserCount < 0) {
                                            onlineUserCount = 0;
                                        }
                                    }

                                    if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                        //设置房间在线用户数
                                        AvRoomDataManager.get().mCurrentRoomInfo.onlineNum = onlineUserCount;
                                    }

                                    if (getMvpView() != null) {
                                        getMvpView().showRoomStatus(onlineUserCount);
                                    }

                                    //更新超管名单
                                    SuperAdminDataMrg.get().updateList(onlineUserCount);
                                }, Throwable::printStackTrace);
                    }
                    @Override
                    public void onError(Throwable e) { }
                    @Override
                    public void onComplete() { }
                });
    }

    /**
     * 延迟五秒后检查欢迎词
     */
    @SuppressLint("CheckResult")
    public void scheduleHelloMessageCheck() {
        // Without a current room nothing is scheduled; otherwise the hello-message check runs five
        // seconds later, bound to the presenter lifecycle.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
        Single.timer(5, TimeUnit.SECONDS)
                .flatMap(AvRoomPresenter::checkHelloMessage2)
                .compose(this.bindToLifecycle())
                .subscribe(this::showRoomPopup);
    }

}

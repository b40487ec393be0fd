/*
 * Shared presenter logic for voice-room screens. It reads the current room from AvRoomDataManager
 * and sends seat actions (lock, unlock, open, close, up, down, invite) through HomePartyModel.
 * Chat and screen-state messages go through IMNetEaseManager. Results are logged or passed back to
 * the attached RoomView. Many actions return early when no current room is set, and most view
 * calls first check getMvpView() for null. After a reconnect, queryMicInfo rebuilds the seat queue
 * from the server and can re-take a seat through upMicChecked and requestUpMic2.
 */
package com.melnerio.app.avroom.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import roomview.RoomView;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.util.Entry;
import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.helper.AtProxy;
import com.melnerio.core.im.custom.bean.RequestUpmicAttachment;
import com.melnerio.core.im.custom.bean.RoomInfoAttachment;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.praise.PraiseModel;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.exception.AntiSpamHitException;
import com.melnerio.core.room.giftvalue.helper.GiftValueMrg;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.room.model.HomePartyModel;
import com.melnerio.core.room.queue.bean.MicMemberInfo;
import com.melnerio.core.super_admin.model.SuperAdminModel;
import com.melnerio.core.super_admin.util.SuperAdminUtil;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.BaseInfo;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.base.PresenterEvent;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.log.Logger2;

import callback.RequestCallback2;

public class BaseRoomPresenter<V extends RoomView> extends BaseMvpPresenter<V> {
    /**
     * Shared parser that restoreMicQueue uses to turn each server seat entry into a MicMemberInfo.
     */
    public final Gson gson = new Gson();
    /**
     * Set to false while a lock request is pending and back to true on success or error, so extra
     * taps during that time send nothing.
     */
    private boolean canLockMic = true;
    private boolean canUnlockMic = true;
    public final HomePartyModel homePartyModel = new HomePartyModel();
    public final AvRoomModel avRoomModel = AvRoomModel.get();
    public final SuperAdminModel superAdminModel = new SuperAdminModel();

    public void lockMic(int micPosition) {
        if (!canLockMic) {
            return;
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) {
            return;
        }
        // The flag is cleared only after the room check passes, so a missing room never leaves it
        // stuck at false.
        canLockMic = false;
        // The uid sent, and named in the logs, is the room's uid and not the current user's.
        final String micUid = String.valueOf(roomInfo.getUid());
        homePartyModel.lockMicroPhone(micPosition, micUid, AuthModel.get().getTicket())
                .doOnSuccess(s -> {
                    Logger2.info("用户%1$s锁坑成功: %2$s", micUid, s);
                    canLockMic = true;
                })
                .doOnError(throwable -> {
                    Logger2.info("用户%1$s锁坑失败: %2$s", micUid, RxHelper.getNotEmptyError(throwable));
                    canLockMic = true;
                })
                .subscribe();
    }

    @SuppressLint("CheckResult")
    public void requestMic(int micPosition, MicMemberInfo memberInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        // The game check runs before anything else, so a playing user changes no state and sees
        // only the toast.
        if (AvRoomDataManager.get().isSelfGamePlaying()) {
            ToastUtils.show("游戏中不可以换麦!");
            return;
        }

        // The cached game status is reset to 0 before the role checks, so it is reset even when a
        // later check returns without a seat change.
        if (UserModel.get().getCacheLoginUserInfo() != null) {
            UserModel.get().getCacheLoginUserInfo()
                    .setGameStatus(0);
        }

        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        // 判断麦下是不是房主或者管理员
        boolean isRoomOwnerOrRoomAdmin =
                AvRoomDataManager.get().isRoomOwner(uid)
                        || AvRoomDataManager.get().isRoomAdmin(uid)
                        || SuperAdminUtil.isSuperAdmin();
        // Owners, admins and super admins get the seat member panel instead of the up-mic dialog.
        // Only an owner is stopped first, when leave mode is on outside a single room.
        if (isRoomOwnerOrRoomAdmin) {
            if (AvRoomDataManager.get().isRoomOwner(uid)) {
                if (roomInfo.isLeaveMode()
                        && !AvRoomDataManager.get().isSingleRoom()) {
                    ToastUtils.show("请先关闭离开模式");
                    return;
                }
            }
            showMicMember(micPosition, Long.parseLong(uid));
        } else {
            // 普通用户
            if (AvRoomDataManager.get().isSingleRoom()) {
                if (AvRoomDataManager.get().isOwnerOnMic()) {
                    ToastUtils.show("你已经在麦上啦");
                } else {
                    ToastUtils.show("让主播抱你上麦进行更多互动吧~");
                    // 向主播发出上麦请求
                    UserModel.get().getCurrentUserInfo()
                            .subscribe(
                                    this::sendUpMicRequest,
                                    Throwable::printStackTrace
                            );
                }
                return;
            }
            // A locked seat always ends the call. A toast shows only in queuing mode, and which
            // toast depends on whether the user is already on a mic.
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
            if (roomQueueInfo != null) {
                // 麦位锁住了，不能换麦
                if (roomQueueInfo.mRoomMicInfo.isMicLock()) {
                    if (AvRoomDataManager.get().isQueuingMicro()) {
                        String tip;
                        if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
                            tip = "你已经在麦上啦";
                        } else {
                            tip = "要排麦才可以上麦哦~";
                        }
                        ToastUtils.show(tip);
                    }
                    return;
                }
            }

            // In queuing mode a user who is already in the queue must leave it first. Only after
            // every check passes does the view show the up-mic dialog, with the force flag false.
            if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
                ToastUtils.show("取消报名才可以上麦哦！");
                return;
            }

            ((RoomView) getMvpView()).showUpMicDialog(micPosition, uid, false);
        }
    }

    /**
     * Looks up the queue entry for the position and passes its mic info and the uid to the view.
     * An unknown position or a detached view does nothing.
     */
    private void showMicMember(int micPosition, long uid) {
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueInfo == null) {
            return;
        }
        if (getMvpView() != null) {
            getMvpView().showMicMember(roomQueueInfo.mRoomMicInfo, micPosition, uid);
        }
    }

    public void openMic(int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        // The DontWarnObserver reports both outcomes through one accept call, and a non-null error
        // string marks failure. Either way the result is only logged.
        homePartyModel.openMicroPhone(micPosition, roomInfo.getUid())
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String s, String error) {
                        super.accept(s, error);
                        if (error != null) {
                            Logger2.info("用户%1$s开麦失败: %2$s", String.valueOf(roomInfo.getUid()), error);
                        } else {
                            Logger2.info("用户%1$s开麦成功: %2$s", String.valueOf(roomInfo.getUid()), s);
                        }
                    }
                });
    }

    /**
     * 发送上麦请求
     */
    private void sendUpMicRequest(UserInfo userInfo) {
        // Builds a custom attachment that carries the user info and addresses it to the current
        // room id as a string. The send result is not observed.
        RequestUpmicAttachment attachment =
                new RequestUpmicAttachment(
                        0
                );
        attachment.setUserInfo(userInfo);
        final ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createChatRoomCustomMessage(
                        AvRoomDataManager.get().mCurrentRoomInfo.getRoomId() + "",
                        attachment
                );

        IMNetEaseManager
                .get()
                .sendChatRoomMessage(chatRoomMessage, false)
                .subscribe();
    }

    public void operateRoom(int operation) {
        // Passes the operation code straight to SuperAdminModel.roomOperate, with no room check,
        // and ignores the result.
        superAdminModel.roomOperate(operation)
                .subscribe();
    }

    @SuppressLint("CheckResult")
    public void sendTextMsg(final String text, @Nullable AtProxy atProxy) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) {
            return;
        }
        // TextUtils.isEmpty is true for both null and empty text, so neither is sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        IMNetEaseManager.get()
                .sendTextMsg(roomInfo.getRoomId(), text, atProxy)
                .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                    @Override
                    public void accept(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                        if (throwable != null) {
                            // Anti-spam hits go only to the Android log and other failures only to
                            // Logger2. Neither case notifies the view.
                            if (throwable instanceof AntiSpamHitException) {
                                Log.e("sendTextMsg", throwable.getMessage());
                            } else {
                                Logger2.info("发送房间信息失败:" + throwable.getMessage());
                            }
                        } else {
                            // On success the view shows the sent text before the message is added
                            // to the local message list.
                            if (getMvpView() != null) {
                                getMvpView().showSentMessage(text);
                            }
                            // 立即添加消息
                            IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                            Logger2.info("发送房间信息成功:" + chatRoomMessage.getUuid());
                        }
                    }
                });
    }


    public void unlockMic(int micPosition) {
        if (!canUnlockMic) {
            return;
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) {
            return;
        }
        final String micUid = String.valueOf(roomInfo.getUid());
        // The unlock request is sent only when the current user is an admin or isRoomOwner holds
        // for the room's uid; otherwise nothing is sent. The flag is held only while a request is
        // in flight, so a tap that sends nothing does not block later unlocks.
        if (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner(micUid)) {
            canUnlockMic = false;
            homePartyModel.unLockMicroPhone(micPosition, micUid, AuthModel.get().getTicket())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            Logger2.info("用户%1$s解麦成功: %2$s", String.valueOf(micUid), s);
                            canUnlockMic = true;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Both consumers reset the flag, so an unlock can be retried after a
                            // failure as well as after a success.
                            Logger2.info("用户%1$s解麦失败: %2$s", String.valueOf(micUid), throwable.getMessage());
                            canUnlockMic = true;
                        }
                    });
        }
    }

    /**
     * Up-mic without the reconnect flag. inviteToMic uses it with force true to seat a user for
     * whom isOwner holds.
     */
    public void upMicSimple(int micPosition, String micUid, boolean force) {
        upMicChecked(micPosition, micUid, force, false);
    }

    /**
     * Both branches make the same requestUpMic2 call. Force only adds the flag reset and is passed
     * on to the server request.
     */
    public void upMicChecked(int micPosition, String uid, boolean force, boolean isReConnected) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        if (!force) {
            requestUpMic2(micPosition, uid, force, roomInfo, isReConnected);
        } else {
            // 强制抱麦时重置 haveStartDragon 标记
            AvRoomDataManager.get().haveStartDragon = false;
            requestUpMic2(micPosition, uid, force, roomInfo, isReConnected);
        }
    }

    public void requestUpMic2(int micPosition,
                              final String micUid,
                              boolean force,
                              RoomInfo roomInfo,
                              boolean isReconnect) {
        // Sends the seat request with the room id as a string. On success a normal up-mic gives
        // GiftValueMrg the position and uid, while a reconnect re-seat calls handleReconnect(true)
        // instead.
        homePartyModel.upMicroPhone(micPosition, micUid, String.valueOf(roomInfo.getRoomId()), force,
                new RequestCallback2<String>() {
                    @Override
                    public void onSuccess(String param) {
                        Logger2.info("用户%1$s上麦成功：%2$s", micUid, param);
                        if (!isReconnect) {
                            GiftValueMrg.get().requestUpMic(micPosition, micUid);
                        } else {
                            GiftValueMrg.get().handleReconnect(true);
                        }
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        // Only code 110 reaches the view, as showMicFull, and only when a view is
                        // attached. Every failure is logged.
                        if (code == 110 && getMvpView() != null) {
                            ((RoomView) getMvpView()).showMicFull();
                        }

                        Logger2.info("用户%1$s上麦失败：%2$s----", micUid, errorMsg);
                    }
                });
    }

    public void closeMic(int micPosition) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        // Same pattern as lockMic but with no pending flag, so repeated taps each send a request.
        // Errors are logged through RxHelper.getNotEmptyError.
        homePartyModel.closeMicroPhone(micPosition, roomInfo.getUid())
                .doOnSuccess(s -> {
                    Logger2.info("用户%1$s闭麦成功: %2$s", String.valueOf(roomInfo.getUid()), s);
                })
                .doOnError(t -> {
                    Logger2.info("用户%1$s闭麦失败: %2$s", String.valueOf(roomInfo.getUid()), RxHelper.getNotEmptyError(t));
                })
                .subscribe();
    }


    /**
     * Adds messages only to the local close-screen list; nothing is sent to the chat room here.
     * When announce is true, the first cached message is added before the notice. The text then
     * depends on closeScreenBySAdmin(). When announce is false, the reopened text is used.
     */
    public void sendScreenStateMessage(boolean announce) {
        String content;
        if (announce) {
            ChatRoomMessage cacheChatRoomMessage = IMNetEaseManager.get().getFirstMessageContent();
            IMNetEaseManager.get().addCloseScreenMessages(cacheChatRoomMessage);
            if (AvRoomDataManager.get().closeScreenBySAdmin()) {
                content = "系统检测涉嫌违规，予以关闭公屏消息警告"; // 超管关闭公屏时的固定话术
            } else {
                content = "管理员已关闭聊天公屏";
            }
        } else {
            content = "管理员已开启聊天公屏";
        }

        // The notice is a custom message carrying this attachment, addressed to the current room
        // id. Its display text is set separately through setContent.
        RoomInfoAttachment attachment = new RoomInfoAttachment(
                20,
                203
        );

        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder
                        .createChatRoomCustomMessage(
                                String.valueOf(AvRoomDataManager.get().getRoomId()),
                                attachment
                        );
        chatRoomMessage.setContent(content);
        IMNetEaseManager.get()
                .addCloseScreenMessages(chatRoomMessage);
    }


    public void downMic(int micPosition, boolean isGameMic) {
        // The uid is used only in log lines; the request itself carries just the seat position.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null)
            return;
        final String uid = String.valueOf(AuthModel.get().getCurrentUid());
        homePartyModel.downMicroPhone(micPosition, new RequestCallback2<String>() {
            @Override
            public void onSuccess(String param) {
                Logger2.info("用户%1$s下麦成功：%2$s", uid, param);
                // For a game seat, success is only logged; otherwise the view gets
                // onDownMicSuccess when attached.
                if (!isGameMic) {
                    if (getMvpView() != null) {
                        getMvpView().onDownMicSuccess();
                    }
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                Logger2.info("用户%1$s下麦失败：%2$s----", uid, errorMsg);
            }
        });
    }

    public void enterRoom() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        long uid = AuthModel.get().getCurrentUid();
        // Reports the current user entering the room identified by the room's uid, with 0 and an
        // empty string as the last arguments. The response is delayed one second, moved to the
        // main thread and otherwise ignored.
        avRoomModel.userRoomIn(String.valueOf(uid), roomInfo.getUid(), 0, "")
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @SuppressLint("CheckResult")
    public void queryMicInfo(RoomQueueInfo roomQueueInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Fetches the server's seat entries for the room, waits one second, then rebuilds the
        // local queue on the main thread. Any error, including one thrown inside restoreMicQueue,
        // ends in the logging consumer.
        homePartyModel.queryRoomMicInfo(String.valueOf(roomInfo.getRoomId()))
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entries -> restoreMicQueue(roomQueueInfo, entries), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Logger2.info("断网重连获取队列信息失败....");
                    }
                });
    }

    /**
     * Each entry key is a seat position as a decimal string and each value a JSON member object.
     * Positions missing from mMicQueueMemberMap are skipped. For a known position, the member is
     * replaced and the entry is stored back through addRoomQueueInfo. An empty list clears all
     * members instead. For example, key "2" with a member JSON sets the member of seat 2.
     */
    private void restoreMicQueue(RoomQueueInfo roomQueueInfo, List entries) throws Exception {
        int mic;
        RoomQueueInfo info;
        MicMemberInfo micMemberInfo;
        if (!CollectionUtils.isEmpty(entries)) {
            JsonParser jsonParser = new JsonParser();
            for (Entry entry : (List<Entry>) entries) {
                // A key that is not an integer throws here, which stops the rebuild and reaches
                // queryMicInfo's error consumer.
                mic = Integer.parseInt(((String) entry.key));
                info = AvRoomDataManager.get().mMicQueueMemberMap.get(mic);
                if (info != null) {
                    JsonObject jsonObject = jsonParser.parse((String) entry.value).getAsJsonObject();
                    if (jsonObject != null) {
                        micMemberInfo = gson.fromJson(
                                jsonObject,
                                MicMemberInfo.class
                        );
                        info.mChatRoomMember = micMemberInfo;
                    }
                    AvRoomDataManager.get().addRoomQueueInfo(((String) entry.key), info);
                }
            }
        } else {
            AvRoomDataManager.get().resetMicMembers();
        }
        // The view refreshes the seat queue before any re-seat, so it first shows the state as the
        // server reported it.
        if (getMvpView() != null) {
            getMvpView().refreshMicQueue();
        }

        // A seat is re-taken only when the passed entry has both a member and mic info. This
        // happens when the server shows that seat as empty or held by the same account, with force
        // and reconnect set. A different account on that seat, or an unknown position, leaves it
        // alone. Example: account "a" held seat 1 and the server lists "a" on seat 1; the local
        // member is cleared and upMicChecked(1, "a", true, true) runs.
        if (roomQueueInfo != null
                && roomQueueInfo.mChatRoomMember != null
                && roomQueueInfo.mRoomMicInfo != null) {
            RoomQueueInfo infoByMicPosition =
                    AvRoomDataManager
                            .get()
                            .getRoomQueueMemberInfoByMicPosition(
                                    roomQueueInfo.mRoomMicInfo.getPosition()
                            );
            String account = roomQueueInfo.mChatRoomMember.getAccount();
            if (infoByMicPosition != null && infoByMicPosition.mChatRoomMember != null) {
                if (Objects.equals(
                        account,
                        infoByMicPosition.mChatRoomMember.getAccount()
                )) {
                    infoByMicPosition.mChatRoomMember = null;
                    upMicChecked(
                            roomQueueInfo.mRoomMicInfo.getPosition(),
                            account,
                            true,
                            true);
                }
            } else if (infoByMicPosition != null && infoByMicPosition.mChatRoomMember == null) {
                infoByMicPosition.mChatRoomMember = null;
                upMicChecked(
                        roomQueueInfo.mRoomMicInfo.getPosition(),
                        account,
                        true,
                        true);
            }
        }

        // The cached queue info is cleared only on this success path; after a failed query it
        // stays set.
        IMNetEaseManager.get().mCacheRoomQueueInfo = null;
        Logger2.info("断网重连获取队列信息成功...." + entries);
    }

    @SuppressLint("CheckResult")
    public void startPraiseCheck(long roomUid) {
        // Timeline: 3 minutes after start, if the user has not praised the room and a view is
        // attached, the flag dialog shows. Outside single rooms the second praise check runs 4
        // minutes later, 7 minutes after start, and shows the busy tip if still not praised.
        // The second check runs only when a value passed the filters.
        // Both chains end on DESTROY.
        Single.timer(180000L, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(aLong -> PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), roomUid))
                .toObservable()
                .filter(this::isNotFlaggedWithView)
                .doOnNext(this::onFlagChecked)
                .filter(ignore -> !AvRoomDataManager.get().isSingleRoom())
                .delay(4, TimeUnit.MINUTES)
                .flatMapSingle(flagged -> PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), roomUid))
                .filter(this::isNotBusyWithView)
                .doOnNext(this::onBusyChecked)
                .subscribe(flagged -> { }, e -> { });

        // Runs separately from the praise chain. Five minutes after start, a user who is not a
        // room fan and still has a view gets the fan tip. It also ends on DESTROY.
        Observable.timer(5, TimeUnit.MINUTES)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .filter(this::isNotFanWithView)
                .subscribe(this::onFanCheckPassed);
    }

    /**
     * The timer value is ignored. The fan flag is read when the timer fires, not when the check
     * starts.
     */
    private boolean isNotFanWithView(Long ignore) throws Exception {
        return !AvRoomDataManager.get().isRoomFans && getMvpView() != null;
    }

    /**
     * Called only after isNotFlaggedWithView passed, so the view is known to be attached here.
     */
    private void onFlagChecked(Boolean flagged) throws Exception {
        getMvpView().showFlagDialog();
    }

    /**
     * The Boolean is the isPraised result. It passes only when false and a view is attached.
     */
    private boolean isNotFlaggedWithView(Boolean flagged) throws Exception {
        return !flagged && getMvpView() != null;
    }

    /**
     * Runs only after isNotFanWithView confirmed an attached view.
     */
    private void onFanCheckPassed(Long ignore) throws Exception {
        getMvpView().showFanTip();
    }

    /**
     * Runs only after isNotBusyWithView confirmed an attached view.
     */
    private void onBusyChecked(Boolean flagged) throws Exception {
        getMvpView().showBusyTip();
    }

    /**
     * Same test as isNotFlaggedWithView, applied to the second isPraised result.
     */
    private boolean isNotBusyWithView(Boolean flagged) throws Exception {
        return !flagged && getMvpView() != null;
    }

    @SuppressLint("CheckResult")
    public void praiseUser(final int micPosition, long uid) {
        // The seat position is only passed back to onPraiseSuccess. A failure passes its message
        // to onPraiseFail, and with no view attached the result is dropped.
        PraiseModel.get().praise(uid, true).subscribe(new BiConsumer<String, Throwable>() {
            @Override
            public void accept(String s, Throwable error) throws Exception {
                if (getMvpView() == null) {
                    return;
                }
                if (error == null) {
                    getMvpView().onPraiseSuccess(micPosition);
                } else {
                    getMvpView().onPraiseFail(error.getMessage());
                }
            }
        });
    }

    public void inviteToMic(BaseInfo userInfo, final int micPosition) {
        final long uid = userInfo.getUid();

        // A user already on a mic gets neither an invite nor a seat request.
        if (AvRoomDataManager.get().isOnMic(uid)) {
            return; // 已经在麦上了
        }

        // When isOwner holds for the uid, the user is seated directly with a forced up-mic instead
        // of being invited.
        if (AvRoomDataManager.get().isOwner(uid)) {
            upMicSimple(micPosition, String.valueOf(uid), true);
            return;
        }

        // Other users get an invite message through HomePartyModel. The subscription ends on
        // DESTROY, and the outcome is only logged.
        homePartyModel.inviteMicroPhone(userInfo, micPosition)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                    @Override
                    public void accept(ChatRoomMessage o, Throwable throwable) throws Exception {
                        if (throwable != null) {
                            Logger2.info("邀请用户%d上麦失败!!!", uid);
                        } else {
                            Logger2.info("邀请用户%d上麦成功!!!", uid);
                        }
                    }
                });
    }
}

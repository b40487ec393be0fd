/*
 * Drives the room settings screen: loading tags, room info and single-room sort options; switching
 * pure mode, leave mode and queued-mic mode; and rebroadcasting gift-effect updates. Calls that
 * act on the open room read it from AvRoomDataManager and return early when none is set. The
 * others take a room id or need none. Requests go through RoomSettingModel, MicQueueModel or
 * IMNetEaseManager, and the outcome is reported to RoomSettingView. Turning leave mode on also
 * chains follow-up work: a chat-room status message with the profile of the user whose uid the
 * room carries, and a gift-value update for the current user.
 */
package com.melnerio.app.avroom.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;

import app.room.callback.RoomSettingView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.giftvalue.GiftValueModel;
import com.melnerio.core.room.giftvalue.bean.RoomGiftValue;
import com.melnerio.core.room.giftvalue.helper.GiftValueMrg;
import com.melnerio.core.room.model.MicQueueModel;
import com.melnerio.core.room.model.RoomSettingModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.core.utils.net.DontWarnObserver;

import java.util.List;

import callback.RequestCallback2;

public class RoomSettingPresenter extends BaseMvpPresenter<RoomSettingView> {
    private final RoomSettingModel roomSettingModel;

    public RoomSettingPresenter() {
        this.roomSettingModel = new RoomSettingModel();
    }

    /**
     * Pushes a RoomEvent with event 3 and the received message onto the chat-room event stream,
     * but only while haveSelfChange is false. The error argument is not read, so the event is sent
     * whether or not the update succeeded.
     */
    private static void broadcastGiftEffect(ChatRoomMessage chatRoomMessage, Throwable error) throws Exception {
        // 非自己操作的特效，发广播通知刷新
        if (!AvRoomDataManager.get().haveSelfChange) {
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                    .setEvent(3)
                    .setChatRoomMessage(chatRoomMessage));
        }
    }

    @SuppressLint("CheckResult")
    public void updateGiftEffect2(RoomInfo roomInfo) {
        // The (value, error) callback receives either the update message or the failure, with the
        // other argument null.
        IMNetEaseManager.get().updateGiftEffect(roomInfo.getRoomId())
                .subscribe((chatRoomMessage, throwable) -> {
                    // 非自己操作的特效，发广播通知刷新
                    broadcastGiftEffect(chatRoomMessage, throwable);
                });
    }

    /**
     * 加载所有标签
     */
    @SuppressLint("CheckResult")
    public void loadRoomTags() {
        roomSettingModel.requestTagAll(AuthModel.get().getTicket())
                .subscribe((roomSettingTabInfos, throwable1) -> {
                    RoomSettingView view = getMvpView();
                    if (view == null) {
                        return;
                    }
                    if (throwable1 != null) {
                        view.showSettingError(throwable1.getMessage());
                    } else {
                        view.showTabList(roomSettingTabInfos);
                    }
                });
    }


    /**
     * 请求房间信息
     *
     * @param roomId
     */
    public void loadRoomInfo(long roomId) {
        // The id is sent as a string. Failures are ignored, so on error the view is simply not
        // updated.
        roomSettingModel.requestRoomInfoFromService(roomId + "", new RequestCallback2<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo param) {
                if (getMvpView() != null) {
                    getMvpView().showSettingRoom(param);
                }
            }

            @Override
            public void onFail(int code, String error) {

            }
        });
    }

    /**
     * 用于更新成房间信息
     */
    @SuppressLint("CheckResult")
    public void updateRoomPureMode(boolean isPure) {
        // Nothing is sent when no room is open. Every other field is copied from the cached room
        // so that only the pure flag changes. The owner call also passes the limit type, while the
        // admin call passes the room's uid instead.
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoom == null) {
            return;
        }
        // Owner is checked before admin. A user who is neither gets no request and no feedback.
        if (AvRoomDataManager.get().isRoomOwner()) {
            roomSettingModel.updateRoomPureModeForOwner(currentRoom.getTitle(),
                    currentRoom.getRoomDesc(),
                    currentRoom.getIntroduction(),
                    currentRoom.getRoomPwd(),
                    currentRoom.getRoomTag(),
                    currentRoom.getTagId(),
                    currentRoom.isHasAnimationEffect(),
                    currentRoom.getAudioQuality(),
                    currentRoom.getLimitType(),
                    isPure
            ).compose(RoomSettingPresenter.this.bindToLifecycle())
                    .subscribe((roomInfo, throwable) -> {
                        onOwnerUpdateResult(roomInfo, throwable);
                    });
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            roomSettingModel.updateRoomPureMode(
                    currentRoom.getUid(),
                    currentRoom.getTitle(),
                    currentRoom.getRoomDesc(),
                    currentRoom.getIntroduction(),
                    currentRoom.getRoomPwd(),
                    currentRoom.getRoomTag(),
                    currentRoom.getTagId(),
                    currentRoom.isHasAnimationEffect(),
                    currentRoom.getAudioQuality(),
                    isPure
            ).compose(RoomSettingPresenter.this.bindToLifecycle())
                    .subscribe((roomInfo, throwable) -> {
                        onAdminUpdateResult(roomInfo, throwable);
                    });
        }
    }

    /**
     * Owner and admin results are handled the same way: the returned room replaces the shown
     * settings, or the error message is shown. The view is not null-checked here.
     */
    private void onOwnerUpdateResult(RoomInfo roomInfo, Throwable throwable) throws Exception {
        if (throwable == null) {
            getMvpView().updateSettingRoom(roomInfo);
        } else {
            getMvpView().showSettingError(throwable.getMessage());
        }
    }

    private void onAdminUpdateResult(RoomInfo roomInfo, Throwable throwable) throws Exception {
        if (throwable == null) {
            getMvpView().updateSettingRoom(roomInfo);
        } else {
            getMvpView().showSettingError(throwable.getMessage());
        }
    }

    /**
     * 开启离开模式
     */
    public void openLeaveMode(long roomId) {
        // On success the dialog is shown, a statistics event is logged and the gift-value refresh
        // runs. On failure only the returned message text is shown.
        roomSettingModel.leaveModeOpen(roomId)
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (mMvpView != null) {
                            mMvpView.showSettingDialog();
                        }

                        StatisticManager.Instance().onEvent("open_leave_mode", "开启离开模式");
                        refreshRoomGiftValue();
                    }

                    @Override
                    public void onErrorMsg(String result) {
                        if (mMvpView != null) {
                            mMvpView.showSettingText(result);
                        }
                    }
                });
    }

    /**
     * Starts two independent requests. One loads the user named by the room's uid so a leave-mode
     * status message can be posted; the other updates gift value for the current user.
     */
    private void refreshRoomGiftValue() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // 主播
        UserModel.get().getUserInfo(roomInfo.getUid()).subscribe((userInfo, throwable) -> {
            sendLeaveModeMessage(roomInfo, userInfo, throwable);
        });

        GiftValueModel.get().upMic(AuthModel.get().getCurrentUid(), -1)
                .subscribe(new DontWarnObserver<RoomGiftValue>() {
                    @Override
                    public void acceptThrowable(final RoomGiftValue roomGiftValue, Throwable throwable) {
                        super.acceptThrowable(roomGiftValue, throwable);
                        // The gift-value message is sent at once, and every mic's value is updated
                        // from the same result 1200 ms later. new Handler() uses the calling
                        // thread's Looper, so this callback must run on a thread that has one.
                        GiftValueMrg.get().sendRoomGiftValueMsg(roomGiftValue);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GiftValueMrg.get().updateAllMicGiftValueByMsg(roomGiftValue);
                            }
                        }, 1200);
                    }
                });
    }

    /**
     * The status message is posted only when the lookup returned a user. A failed lookup sends
     * nothing and its error is not reported.
     */
    private static void sendLeaveModeMessage(RoomInfo roomInfo, UserInfo userInfo, Throwable throwable) throws Exception {
        if (userInfo != null) {
            // IM状态消息
            IMNetEaseManager.get().leaveModeMessage(roomInfo.getRoomId(), userInfo.getNick(), userInfo.getGender(), userInfo.getAvatar()).subscribe();
        }
    }

    /**
     * 关闭离开模式
     */
    public void closeLeaveMode(long roomId) {
        // On success the view is told the setting was saved. On failure the message is shown as a
        // hint, not as an error.
        roomSettingModel.leaveModeClose(roomId)
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (mMvpView != null) {
                            mMvpView.onSettingSaved();
                        }
                    }

                    @Override
                    public void onErrorMsg(String result) {
                        if (mMvpView != null) {
                            mMvpView.showSettingHint(result);
                        }
                    }
                });

    }

    /**
     * enablePureMode and disablePureMode both delegate to updateRoomPureMode, so they share its
     * open-room and owner/admin rules.
     */
    public void disablePureMode() {
        updateRoomPureMode(false);
    }

    /**
     * 获取单人房排序列表
     */
    @SuppressLint("CheckResult")
    public void loadSingleRoomSort() {
        roomSettingModel.requestSingleRoomSort()
                .subscribe((roomSortTabInfos, throwable) -> {
                    onSortResult(roomSortTabInfos, throwable);
                });
    }

    /**
     * Errors are shown through showSettingTitle rather than showSettingError.
     */
    private void onSortResult(List roomSortTabInfos, Throwable throwable) throws Exception {
        RoomSettingView view = getMvpView();
        if (view == null) {
            return;
        }
        if (throwable != null) {
            view.showSettingTitle(throwable.getMessage());
        } else {
            view.showSortList(roomSortTabInfos);
        }
    }

    /**
     * 开启排队上麦模式
     */
    @SuppressLint("CheckResult")
    public void openQueuingMic() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Both queued-mic toggles use the room's uid and report the same way: on failure the stack
        // trace is printed and showPasswordError is called; on success the settings dialog is
        // hidden.
        MicQueueModel.get().openQueuingMicMode(roomInfo.getUid())
                .subscribe((s, throwable) -> {
                    onOpenQueueResult(s, throwable);
                });
    }

    @SuppressLint("CheckResult")
    public void closeQueuingMic() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        MicQueueModel.get().closeQueuingMicMode(roomInfo.getUid())
                .subscribe((s, throwable) -> {
                    onCloseQueueResult(s, throwable);
                });
    }

    private void onCloseQueueResult(String s, Throwable throwable) throws Exception {
        if (getMvpView() == null) {
            return;
        }
        if (throwable != null) {
            throwable.printStackTrace();
            getMvpView().showPasswordError(throwable.getMessage());
        } else {
            getMvpView().hideSettingDialog();
        }
    }

    private void onOpenQueueResult(String s, Throwable throwable) throws Exception {
        if (getMvpView() == null) {
            return;
        }
        if (throwable != null) {
            throwable.printStackTrace();
            getMvpView().showPasswordError(throwable.getMessage());
        } else {
            getMvpView().hideSettingDialog();
        }
    }

    public void enablePureMode() {
        updateRoomPureMode(true);
    }
}

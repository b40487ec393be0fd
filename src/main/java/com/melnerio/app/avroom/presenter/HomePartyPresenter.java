/*
 * Drives the party room screen: mic up and down requests with their dragon and gift value checks,
 * the owner's leave mode, dating picks, room banners and the dragon face game. Shared state sits
 * in AvRoomDataManager. haveStartDragon marks a dragon round in progress, and dragons holds the
 * last parsed result indexes, which later face messages reuse. buildFaceMessage builds each dragon
 * face message with a page value (251 to 254) picked by the caller, and IMNetEaseManager sends it.
 * On success the message is pushed as a RoomEvent and, except on the 251 path, added to the local
 * message list. getDragonBar2 starts a round and clearDragonBar2 ends it.
 */
package com.melnerio.app.avroom.presenter;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;


import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.home.bean.BannerInfo;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.im.custom.bean.FaceAttachment;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.manager.RoomEvent;
import com.melnerio.core.room.bean.DragonBarInfo;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.dragonball.DragonBallModel;
import com.melnerio.core.room.face.FaceInfo;
import com.melnerio.core.room.face.FaceReceiveInfo;
import com.melnerio.core.room.giftvalue.helper.GiftValueMrg;
import com.melnerio.core.room.model.RoomSettingModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.utils.ToastUtils;
import com.melnerio.library.utils.config.BasicConfig;

import io.reactivex.Single;
import app.room.callback.RoomBannerView;

import java.util.ArrayList;
import java.util.List;

public class HomePartyPresenter extends BaseRoomPresenter<RoomBannerView> {

    /**
     * Holds the last leave mode read from AvRoomDataManager, so checkGiftValueOnLeave can act only
     * when it changes.
     */
    private boolean leaveMode = false;


    /**
     * 离麦
     */
    public void checkGiftValueOnLeave() {
        // Nothing happens unless leave mode has flipped since the last read. When it has just
        // turned off and gift values are shown, handleDownMic is called for position -1 with the
        // room owner's uid.
        if (leaveMode == AvRoomDataManager.get().isLeaveMode()) {
            return;
        }
        this.leaveMode = AvRoomDataManager.get().isLeaveMode();
        if (!this.leaveMode && AvRoomDataManager.get().isShowGiftValue()) {
            GiftValueMrg.get().handleDownMic(-1, AvRoomDataManager.get().getRoomUid() + "");
        }
    }

    public void checkLeaveMode() {
        // This refreshes the cached flag without the change check, so a checkGiftValueOnLeave call
        // right after it sees no change.
        leaveMode = AvRoomDataManager.get().isLeaveMode();
        if (!AvRoomDataManager.get().isCpRoom() && !AvRoomDataManager.get().isOpenKTV()) {
            // closeLeaveMode gets -1 and a null account, so only its manager check can pass,
            // because no uid string equals null.
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
            if (AvRoomDataManager.get().isManager() && roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                //房主在麦上时，尝试关闭离开模式
                closeLeaveMode(-1, null);
            }
        }
    }

    /**
     * Goes straight to the request, skipping upMicChecked's dragon and gift value checks, and
     * never forces.
     */
    public void onMicChanged(int position, String account, boolean isUpMic, RoomInfo roomInfo) {
        requestUpMic2(position, account, isUpMic, roomInfo, false);
    }

    @Override
    public void upMicChecked(int position, String account, boolean isUpMic, boolean force) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        // When going down, an active dragon round shows the entry prompt instead of leaving the
        // mic. A shown gift value board with the owner on mic shows the exit prompt instead. Each
        // of these returns without a request, and only when neither holds is requestUpMic2 called.
        if (!isUpMic) {
            if (AvRoomDataManager.get().haveStartDragon) {
                if (getMvpView() != null) {
                    getMvpView().showRoomEntry(position, account, isUpMic, roomInfo);
                }
                return;
            }

            if (AvRoomDataManager.get().isShowGiftValue() && AvRoomDataManager.get().isOwnerOnMic()) {
                if (getMvpView() != null) {
                    getMvpView().showRoomExit(position, account, isUpMic, roomInfo);
                }
                return;
            }

            requestUpMic2(position, account, isUpMic, roomInfo, force);
        } else {
            // Going up clears the dragon flag before the request, so a later down move is not
            // caught by the dragon check.
            AvRoomDataManager.get().haveStartDragon = false;
            requestUpMic2(position, account, isUpMic, roomInfo, force);
        }
    }

    public void sendDragonMessage() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Resends the last stored dragons indexes with page 253. On success the message is emitted
        // as event 48 and added to the local list.
        ChatRoomMessage message = buildFaceMessage(roomInfo, AvRoomDataManager.get().dragons, 253);
        IMNetEaseManager.get().sendChatRoomMessage(message, false).subscribe(HomePartyPresenter::notifyDragonSent);
    }

    public void sendFaceResult(FaceInfo faceInfo, String result, boolean supperDragon) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Both branches parse result the same way and store the indexes in
        // AvRoomDataManager.dragons. supperDragon only picks page 251 or 254 and the send callback
        // that handles the result.
        if (supperDragon) {
            ChatRoomMessage message = buildFaceMessage(roomInfo, parseDragonIndexes(faceInfo, result), 251);
            IMNetEaseManager.get().sendChatRoomMessage(message, false).subscribe((msg, throwable) -> onFaceSendSuccess(msg, throwable));
        } else {
            ChatRoomMessage message = buildFaceMessage(roomInfo, parseDragonIndexes(faceInfo, result), 254);
            IMNetEaseManager.get().sendChatRoomMessage(message, false).subscribe((msg, throwable) -> onFaceSendFallback(msg, throwable));
        }
    }

    @NonNull
    private ChatRoomMessage buildFaceMessage(RoomInfo roomInfo, List<Integer> dragons, int page) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        List<FaceReceiveInfo> faceReceiveInfoList = new ArrayList<>();
        FaceReceiveInfo faceReceiveInfo = new FaceReceiveInfo();
        faceReceiveInfo.setNick(userInfo.getNick());
        faceReceiveInfo.setFaceId(40);
        faceReceiveInfo.setUid(userInfo.getUid());
        faceReceiveInfo.setResultIndexes(dragons);
        faceReceiveInfoList.add(faceReceiveInfo);
        FaceAttachment faceAttachment = new FaceAttachment(25, page);
        faceAttachment.setUid(userInfo.getUid());
        faceAttachment.setFaceReceiveInfos(faceReceiveInfoList);
        return ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", faceAttachment);
    }

    /**
     * result is read as a list in its toString form. For example, "[1, 3, 5]" with
     * getResultIndexStart 10 strips to "1, 3, 5", splits on ", " and gives [11, 13, 15]. An empty
     * "[]" leaves one empty piece, so Integer.valueOf throws NumberFormatException. Items joined
     * without the space after the comma also fail to parse.
     */
    private List<Integer> parseDragonIndexes(FaceInfo faceInfo, String result) {
        List<Integer> dragonIndexes = new ArrayList<>();
        String indexes = result.replace("[", "").replace("]", "");
        String[] indexValues = indexes.split(", ");
        for (String indexValue : indexValues) {
            int index = Integer.valueOf(indexValue) + faceInfo.getResultIndexStart();
            dragonIndexes.add(index);
        }
        // The indexes are stored so that sendDragonMessage and sendDragonResultFace can send the
        // same indexes later without a new result.
        AvRoomDataManager.get().dragons = dragonIndexes;
        return dragonIndexes;
    }

    public void closeLeaveMode(int position, String account) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // ownerPosition is the mic position of the room owner's uid. The close runs only when the
        // position passed in equals it.
        int ownerPosition = AvRoomDataManager.get().getMicPosition(AvRoomDataManager.get().getRoomUid());
        if (roomInfo == null) {
            return;
        }
        if (roomInfo.isLeaveMode()
                && position == ownerPosition
                && (AvRoomDataManager.get().isManager() || String.valueOf(AuthModel.get().getCurrentUid()).equals(account))) {//房主离派模式打开，并且下麦时
            // On success, when gift values are shown, requestDownMic is called for position -1
            // with the current uid. Errors are ignored.
            new RoomSettingModel().leaveModeClose(roomInfo.getUid())
                    .subscribe(new BeanObserver<String>() {
                        @Override
                        public void onSuccess(String response) {
                            if (AvRoomDataManager.get().isShowGiftValue()) {
                                GiftValueMrg.get().requestDownMic(-1, AuthModel.get().getCurrentUid() + "");
                            }
                        }

                        @Override
                        public void onErrorMsg(String msg) {

                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    public void datingSelect(long selectUid) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Sends the picked uid, the current user's uid and the room owner's uid. The outcome is
        // only shown as a toast.
        homePartyModel.datingSelect(selectUid, AuthModel.get().getCurrentUid(), roomInfo.getUid())
                .compose(bindToLifecycle())
                .subscribe(HomePartyPresenter::showSelectSuccess, HomePartyPresenter::showDatingSelectError);

    }

    public void datingNext() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // doOnError shows the toast. The empty error handler in subscribe keeps the error from
        // going on to RxJava's global error handler.
        homePartyModel.datingNext(roomInfo.getUid())
                .compose(bindToLifecycle())
                .doOnError(error -> showDatingNextError(error))
                .subscribe(response -> { }, error -> { });
    }

    /**
     * 清空神龙能量条
     */
    public Single<String> clearDragonBar2() {
        // Nothing runs until the caller subscribes. On success the result face is sent first from
        // the stored dragons (page 252), and only then is haveStartDragon cleared.
        return DragonBallModel.get().clearDragonBar()
                .compose(bindToLifecycle())
                .doOnError(error -> showClearDragonError(error))
                .doOnSuccess(s -> onClearDragonSuccess(s));
    }

    private void onClearDragonSuccess(String response) throws Exception {
        sendDragonResultFace();
        AvRoomDataManager.get().haveStartDragon = false;
    }

    private static void showClearDragonError(Throwable error) throws Exception {
        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), error.getMessage());
    }

    public void sendDragonResultFace() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        // Uses the indexes stored by the last parseDragonIndexes, not a fresh result. On success
        // it emits event 46 and adds the message locally.
        ChatRoomMessage message = buildFaceMessage(roomInfo, AvRoomDataManager.get().dragons, 252);
        IMNetEaseManager.get().sendChatRoomMessage(message, false).subscribe(HomePartyPresenter::notifyFaceMessageSent);
    }

    private static void notifyFaceMessageSent(ChatRoomMessage msg, Throwable throwable) throws Exception {
        if (throwable != null) {
            return;
        }
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(46).setChatRoomMessage(msg));
        IMNetEaseManager.get().addMessages(msg);
    }

    /**
     * On success the bar value is sent as the face result, with isGen choosing the path. Then a
     * dragon round is marked as started.
     */
    public Single<DragonBarInfo> getDragonBar2(FaceInfo faceInfo) {
        // An exception thrown in the success callback reaches the subscriber as an error. The
        // doOnError placed before it does not see that error, so no toast is shown for it.
        return DragonBallModel.get().getDragonBar()
                .compose(bindToLifecycle())
                .doOnError(error -> showDragonLoadError(error))
                .doOnSuccess(dragonBarInfo -> onDragonBarLoaded(faceInfo, dragonBarInfo));
    }

    private static void showDragonLoadError(Throwable error) throws Exception {
        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), error.getMessage());
    }

    private void onDragonBarLoaded(FaceInfo faceInfo, DragonBarInfo dragonBarInfo) throws Exception {
        sendFaceResult(faceInfo, dragonBarInfo.getValue(), dragonBarInfo.isGen());
        // The flag is set after the face is sent. upMicChecked reads it to show the entry prompt
        // instead of taking the user off the mic.
        AvRoomDataManager.get().haveStartDragon = true;
    }

    @SuppressLint("CheckResult")
    public void loadRoomBanners() {
        // Errors are dropped without calling the view.
        avRoomModel.getRoomBanner()
                .compose(bindToLifecycle())
                .subscribe(banners -> onRoomBannersLoaded(banners), error -> { });
    }

    private void onRoomBannersLoaded(List<BannerInfo> banners) throws Exception {
        getMvpView().showBanners(banners);
    }

    private static void showSelectSuccess(String response) throws Exception {
        ToastUtils.show("选择成功");
    }

    private static void showDatingSelectError(Throwable error) throws Exception {
        ToastUtils.show(error.getMessage());
    }

    private static void showDatingNextError(Throwable error) throws Exception {
        ToastUtils.show(error.getMessage());
    }

    private static void notifyDragonSent(ChatRoomMessage msg, Throwable error) throws Exception {
        if (error != null) {
            return;
        }
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(48).setChatRoomMessage(msg));
        IMNetEaseManager.get().addMessages(msg);
    }

    /**
     * Handles the 254 path. A failure is ignored. Otherwise the message emits event 47 if it
     * qualifies and is added to the local list.
     */
    private void onFaceSendFallback(ChatRoomMessage message, Throwable throwable) throws Exception {
        if (throwable != null) {
            return;
        }
        dispatchFaceReceived(message);
        IMNetEaseManager.get().addMessages(message);
    }

    /**
     * Handles the 251 path. The throwable is not checked, but on failure RxJava passes a null
     * message, which dispatchFaceReceived returns on.
     */
    private void onFaceSendSuccess(ChatRoomMessage msg, Throwable throwable) throws Exception {
        dispatchFaceReceived(msg);
    }

    private void dispatchFaceReceived(ChatRoomMessage msg) {
        // Only a custom message whose attachment has first 25 and at least one receive info
        // becomes event 47. The cast assumes every custom attachment is a CustomAttachment.
        if (msg == null || msg.getMsgType() != MsgTypeEnum.custom) {
            return;
        }

        CustomAttachment customAttachment = (CustomAttachment) msg.getAttachment();
        if (customAttachment.getFirst() != 25) {
            return;
        }

        FaceAttachment faceAttachment = (FaceAttachment) customAttachment;
        List<FaceReceiveInfo> faceReceiveInfos = faceAttachment.getFaceReceiveInfos();
        if (faceReceiveInfos == null || faceReceiveInfos.size() <= 0) {
            return;
        }

        IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .onNext(new RoomEvent()
                        .setEvent(47)
                        .setChatRoomMessage(msg));
    }

}
